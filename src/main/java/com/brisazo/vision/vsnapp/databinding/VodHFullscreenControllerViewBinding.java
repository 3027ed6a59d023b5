/*
 * Presents the full-screen controller layout as a ViewBinding whose getRoot hands back the stored
 * root, narrowed to the RelativeLayout type.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 全屏控制器
 */
public final class VodHFullscreenControllerViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
