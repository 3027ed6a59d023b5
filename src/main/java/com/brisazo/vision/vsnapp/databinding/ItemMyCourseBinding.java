/*
 * Binds a layout whose root is a ConstraintLayout to six typed child views: a RoundedImageView, a
 * LivingStateView, a TagLayout, two TextViews and a plain View. bind() looks each child up by id
 * in a fixed order and builds the binding through the private constructor only when every lookup
 * succeeds; otherwise it throws, so a live instance always holds six non-null views. All fields
 * are final and set once, and callers reach the views through the public fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.LivingStateView;
import com.brisazo.vision.vsnapp.support.widget.TagLayout;

public final class ItemMyCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final LivingStateView livingState;

  @NonNull
  public final TagLayout tagContainer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final View bottomLine;

  private ItemMyCourseBinding(@NonNull ConstraintLayout root, @NonNull RoundedImageView cover,
      @NonNull LivingStateView livingState, @NonNull TagLayout tagContainer,
      @NonNull TextView titleView, @NonNull TextView infoView, @NonNull View bottomLine) {
    this.root = root;
    this.cover = cover;
    this.livingState = livingState;
    this.tagContainer = tagContainer;
    this.titleView = titleView;
    this.infoView = infoView;
    this.bottomLine = bottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * A failed lookup breaks out of the labeled block with id still naming that view, so only the
   * first missing view is reported and the later ones are not looked up.
   */
  @NonNull
  public static ItemMyCourseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = 2131363528;
      RoundedImageView cover = rootView.findViewById(2131363528);
      if (cover == null) {
        break missingId;
      }

      id = 2131363903;
      LivingStateView livingState = rootView.findViewById(2131363903);
      if (livingState == null) {
        break missingId;
      }

      id = R.id.tag_container;
      TagLayout tagContainer = rootView.findViewById(R.id.tag_container);
      if (tagContainer == null) {
        break missingId;
      }

      id = 2131366571;
      TextView titleView = rootView.findViewById(2131366571);
      if (titleView == null) {
        break missingId;
      }

      id = 2131366784;
      TextView infoView = rootView.findViewById(2131366784);
      if (infoView == null) {
        break missingId;
      }

      // This id is taken from the R class of another package, unlike the other named ids here.
      id = com.brisazo.elderwand.quote.R.id.view_bottom_line;
      View bottomLine = rootView.findViewById(com.brisazo.elderwand.quote.R.id.view_bottom_line);
      if (bottomLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView itself is a ConstraintLayout.
      return new ItemMyCourseBinding((ConstraintLayout) rootView, cover, livingState, tagContainer,
          titleView, infoView, bottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
