/*
 * Exposes the circular avatar widget through ViewBinding, with getRoot returning the held root
 * narrowed to ConstraintLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 圆形头像
 */
public final class WidgetCircleAvatarBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
