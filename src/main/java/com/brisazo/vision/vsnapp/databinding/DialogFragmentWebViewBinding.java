/*
 * Returns the BottomSheetConstraintLayout root from getRoot for ViewBinding callers; the binding
 * declares no child views and no inflate or bind methods.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.dialog.BottomSheetConstraintLayout;

public final class DialogFragmentWebViewBinding implements ViewBinding {
  @NonNull
  private BottomSheetConstraintLayout rootView;

  @Override
  @NonNull
  public BottomSheetConstraintLayout getRoot() {
    return rootView;
  }
}
