/*
 * Implements ViewBinding over a ConstraintLayout, with getRoot returning the stored rootView field
 * as is.
 */
package com.brisazo.roboadvisor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout.
 */
public final class WidgetEmptyViewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which fixes the return type of getRoot.
   */
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
      return rootView;
  }
}
