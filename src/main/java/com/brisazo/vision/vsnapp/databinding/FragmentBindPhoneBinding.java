/*
 * Keeps a ConstraintLayout root view and returns it from getRoot for the ViewBinding interface;
 * this class exposes no child view fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 绑定手机
 */
public final class FragmentBindPhoneBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
