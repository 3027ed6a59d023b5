/*
 * View binding whose getRoot returns the stored CoordinatorLayout root, narrowing the plain View
 * type that ViewBinding declares.
 */
package com.brisazo.vision.coreui.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class TopSheetDialogBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

}
