/*
 * Binds a live comment item under a ConstraintLayout root: an EmojiTextView for the content and
 * TextViews for the sender and the time. bind looks the three views up in order and throws a
 * NullPointerException naming the first missing ID.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.EmojiTextView;
import com.belromex.expression.R;

public final class ItemLiveCommentV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiTextView tvContent;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvTime;

  private ItemLiveCommentV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiTextView tvContent, @NonNull TextView tvSend, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvSend = tvSend;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveCommentV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This R is imported from com.belromex.expression, so tv_content and tv_send resolve through that
      // package's ID set.
      id = R.id.tv_content;
      EmojiTextView tvContent = (EmojiTextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = (TextView) rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // tv_time is resolved through a fully qualified R class from another package rather than the
      // imported one, so its ID value comes from that class.
      id = com.belromex.simulated.trading.R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a ConstraintLayout, or the
      // cast throws.
      return new ItemLiveCommentV2Binding((ConstraintLayout) rootView, tvContent, tvSend, tvTime);
    }
    // The name is looked up in the root's resources, whichever R class supplied the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
