/*
 * Implements ViewBinding for the recommend paid content item, with getRoot returning its single
 * root ConstraintLayout field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 推荐内容 - 推荐项
 *
 */
public final class ItemRecommendPaidContentBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
