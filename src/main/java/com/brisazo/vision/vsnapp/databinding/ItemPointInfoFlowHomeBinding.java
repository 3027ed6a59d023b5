/*
 * Implements ViewBinding for the home point info flow item; getRoot returns the root
 * ConstraintLayout field, which is its only state.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 首页云观点信息流
 *
 */
public final class ItemPointInfoFlowHomeBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
