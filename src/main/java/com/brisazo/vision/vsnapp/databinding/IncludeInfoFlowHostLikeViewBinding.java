/*
 * Wraps an ImageView root in the ViewBinding interface; getRoot returns the rootView field with
 * its ImageView type.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeInfoFlowHostLikeViewBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
