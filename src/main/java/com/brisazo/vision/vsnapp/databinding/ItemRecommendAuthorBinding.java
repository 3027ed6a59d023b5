/*
 * Implements ViewBinding for the recommend author item; getRoot returns the root ConstraintLayout
 * field, which is its only state.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 推荐达人
 *
 */
public final class ItemRecommendAuthorBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
