/*
 * Binds a learning-course item with two ImageViews and one TextView under a ConstraintLayout root.
 * bind looks the views up in order and throws a NullPointerException naming the first absent ID;
 * otherwise it builds the binding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemLearningCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Filled from R.id.tv_title in bind, so this field's name does not match its layout ID.
   */
  @NonNull
  public final TextView textView;

  private ItemLearningCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView ivStatus, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivStatus = ivStatus;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearningCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // ivStatus is checked only after imageView was found.
      id = R.id.iv_status;
      ImageView ivStatus = (ImageView) rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemLearningCourseBinding((ConstraintLayout) rootView, imageView, ivStatus,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
