/*
 * Binds the views of a card item whose root is an LCardView. bind looks up the cover image, cover
 * label, title and study label by id under the given root, stopping at the first lookup that finds
 * nothing. On success it passes the views and the cast root to the private constructor, so a
 * returned binding never holds a null view. getRoot returns the card root, and the public final
 * fields give callers the image and the two text views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class ItemFinancialCourseBinding implements ViewBinding {
  @NonNull
  private final LCardView rootView;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvStudyLabel;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each stored field
   * refers to a view found under rootView.
   */
  private ItemFinancialCourseBinding(@NonNull LCardView rootView, @NonNull ImageView imageCover,
      @NonNull TextView tvCoverLabel, @NonNull TextView title, @NonNull TextView tvStudyLabel) {
    this.rootView = rootView;
    this.imageCover = imageCover;
    this.title = title;
    this.tvStudyLabel = tvStudyLabel;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFinancialCourseBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error below.
    int id;
    missingId: {
      id = 2131363528;
      ImageView imageCover = rootView.findViewById(id);
      if (imageCover == null) {
        break missingId;
      }

      id = R.id.tv_cover_label;
      TextView tvCoverLabel = rootView.findViewById(id);
      if (tvCoverLabel == null) {
        break missingId;
      }

      id = 2131365567;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_study_label;
      TextView tvStudyLabel = rootView.findViewById(id);
      if (tvStudyLabel == null) {
        break missingId;
      }

      // The cast requires rootView itself to be an LCardView; any other root type throws
      // ClassCastException here, even after all four lookups succeed.
      return new ItemFinancialCourseBinding((LCardView) rootView, imageCover, tvCoverLabel,
          title, tvStudyLabel);
    }
    // id still holds the first id whose lookup failed. For example, if only the title lookup
    // returns null, getResourceName turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
