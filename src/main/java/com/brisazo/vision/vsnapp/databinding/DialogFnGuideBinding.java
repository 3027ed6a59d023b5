/*
 * Creates and binds a guide dialog layout. inflate builds the dialog_fn_guide view tree and passes
 * its root to bind, which looks up a container, an image frame, two images and a skip label by id.
 * The one-argument inflate delegates with no parent and no attaching. bind checks the five ids in
 * order and throws a NullPointerException naming the first one it cannot find; otherwise it keeps
 * all five views and the ConstraintLayout root as final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class DialogFnGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView tvSkip;

  private DialogFnGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerView, @NonNull FrameLayout imageContainer,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.imageContainer = imageContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFnGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFnGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. The add happens only when requested, and then parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_fn_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFnGuideBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception
    int id;
    // Each step sets id before searching, so a break leaves the missing view's id in place. For
    // example, a layout without iv_2 passes three checks, fails on the fourth and names iv_2.
    missingId: {
      id = R.id.csl_container_view;
      ConstraintLayout containerView = (ConstraintLayout) rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.fl_image_conver_container;
      FrameLayout imageContainer = (FrameLayout) rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView firstImage = (ImageView) rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView secondImage = (ImageView) rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = (TextView) rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      return new DialogFnGuideBinding((ConstraintLayout) rootView, containerView, imageContainer,
          firstImage, secondImage, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
