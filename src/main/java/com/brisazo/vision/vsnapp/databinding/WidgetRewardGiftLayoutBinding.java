/*
 * Binds a ConstraintLayout root that must hold an AvatarOverlayView and a ShapeButton, checking
 * both by id in bind before the private constructor builds the instance.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeButton;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.AvatarOverlayView;

public final class WidgetRewardGiftLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarOverlayView avatarOverlay;

  private WidgetRewardGiftLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarOverlayView avatarOverlay, @NonNull ShapeButton splitWithFriendsButton) {
    this.rootView = rootView;
    this.avatarOverlay = avatarOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRewardGiftLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error path reports whichever view was absent first;
    // avatar_overlay is checked before split_with_friends_button.
    missingId: {
      id = R.id.avatar_overlay;
      AvatarOverlayView avatarOverlay = (AvatarOverlayView) rootView.findViewById(id);
      if (avatarOverlay == null) {
        break missingId;
      }

      id = R.id.split_with_friends_button;
      ShapeButton splitWithFriendsButton = (ShapeButton) rootView.findViewById(id);
      if (splitWithFriendsButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type throws
      // ClassCastException once both lookups have succeeded.
      return new WidgetRewardGiftLayoutBinding((ConstraintLayout) rootView, avatarOverlay,
          splitWithFriendsButton);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
