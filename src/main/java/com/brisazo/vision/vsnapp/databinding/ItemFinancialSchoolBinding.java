/*
 * Binds the views of an item laid out in a ConstraintLayout: an animation view, an avatar, an
 * image, a lock icon and a no-live image. bind looks each one up by id under the given root, in
 * that order. A null result at any step jumps to a NullPointerException naming that view's
 * resource, so the private constructor is only reached once all five views exist. Callers keep the
 * binding and read the public final fields, and getRoot gives the root to attach or display.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.vsnapp.R;

public final class ItemFinancialSchoolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameAnimationView ivAnimView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivIconLock;

  @NonNull
  public final ImageView ivNoneLiveImage;

  private ItemFinancialSchoolBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameAnimationView ivAnimView, @NonNull ImageView ivAvatar, @NonNull ImageView ivImg,
      @NonNull ImageView ivIconLock, @NonNull ImageView ivNoneLiveImage) {
    this.rootView = rootView;
    this.ivAnimView = ivAnimView;
    this.ivAvatar = ivAvatar;
    this.ivImg = ivImg;
    this.ivIconLock = ivIconLock;
    this.ivNoneLiveImage = ivNoneLiveImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and the first missing view ends the search. If the avatar lookup
   * fails, the lock icon and no-live image are never looked up, and the error names the avatar's
   * id.
   */
  @NonNull
  public static ItemFinancialSchoolBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_anim_view;
      // The declared type comes from the assignment, so a view with this id that is not a
      // FrameAnimationView fails with ClassCastException rather than the missing-view error.
      FrameAnimationView ivAnimView = rootView.findViewById(id);
      if (ivAnimView == null) {
        break missingId;
      }

      id = 2131363528;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = 2131363577;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_icon_lock;
      ImageView ivIconLock = rootView.findViewById(id);
      if (ivIconLock == null) {
        break missingId;
      }

      id = R.id.iv_none_live_image;
      ImageView ivNoneLiveImage = rootView.findViewById(id);
      if (ivNoneLiveImage == null) {
        break missingId;
      }

      // Casting the passed view requires the root itself to be a ConstraintLayout; a different
      // root type throws ClassCastException.
      return new ItemFinancialSchoolBinding((ConstraintLayout) rootView, ivAnimView, ivAvatar, ivImg,
          ivIconLock, ivNoneLiveImage);
    }
    // Only reached through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
