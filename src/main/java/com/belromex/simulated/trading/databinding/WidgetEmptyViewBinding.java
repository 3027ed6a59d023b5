/*
 * Exposes a ConstraintLayout root through the ViewBinding interface; the class defines no bind or
 * inflate factory and no child-view fields.
 */
package com.belromex.simulated.trading.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WidgetEmptyViewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
