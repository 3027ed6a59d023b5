/*
 * Implements ViewBinding for the square home point item; its getRoot returns the single root
 * ConstraintLayout field it holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 广场界面云观点
 *
 */
public final class ItemPointSquareHomeBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
