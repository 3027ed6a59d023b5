/*
 * Implements ViewBinding for the popularity list item; getRoot returns the root ConstraintLayout
 * field, which is the class's only state.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 当前热议 - item
 *
 */
public final class ItemPopularityListBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
