/*
 * Holds the ConstraintLayout that serves as the root of a ViewBinding, and getRoot returns the
 * mRoot field exactly as it is stored.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSearchStockBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private ConstraintLayout mRoot;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return mRoot;
  }

}
