/*
 * Implements ViewBinding for the point empty item, and its one member method, getRoot, returns the
 * stored root ConstraintLayout field.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 云观点为空view
 *
 */
public final class ItemPointEmptyBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
