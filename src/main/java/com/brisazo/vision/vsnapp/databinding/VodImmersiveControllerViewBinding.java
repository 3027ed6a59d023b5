/*
 * Wraps the immersive controller layout as a ViewBinding, and getRoot returns the held root field
 * typed as RelativeLayout instead of View.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 沉浸模式控制器
 */
public final class VodImmersiveControllerViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
