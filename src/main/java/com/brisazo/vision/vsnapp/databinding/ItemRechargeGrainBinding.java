/*
 * Implements ViewBinding for the recharge grain item; getRoot returns the one root
 * ConstraintLayout field it holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 充值金币
 *
 */
public final class ItemRechargeGrainBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
