/*
 * Binds a ConstraintLayout-rooted row holding a name text view and an image view. bind requires
 * both iv_more and tv_yyb_name and throws a NullPointerException naming the first missing id, but
 * the constructor keeps only the text view.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemLhbYzYybBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvYybName;

  /**
   * ivMore is accepted and not stored, so callers cannot reach the image view through this
   * binding.
   */
  private ItemLhbYzYybBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMore,
      @NonNull TextView tvYybName) {
    this.rootView = rootView;
    this.tvYybName = tvYybName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLhbYzYybBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = (ImageView) rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_yyb_name;
      TextView tvYybName = (TextView) rootView.findViewById(id);
      if (tvYybName == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ItemLhbYzYybBinding((ConstraintLayout) rootView, ivMore, tvYybName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
