/*
 * Exposes the non-live error view's root through ViewBinding, with getRoot returning the stored
 * field as a LinearLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 非直播异常视图
 */
public final class VodProgramErrorViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
