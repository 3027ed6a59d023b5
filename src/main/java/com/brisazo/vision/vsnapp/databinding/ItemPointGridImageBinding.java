/*
 * Implements ViewBinding for the point grid image item; getRoot simply hands back the root
 * ConstraintLayout held in its field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 观点图片view
 *
 */
public final class ItemPointGridImageBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
