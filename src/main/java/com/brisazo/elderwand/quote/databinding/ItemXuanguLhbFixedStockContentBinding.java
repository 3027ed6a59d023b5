/*
 * Wraps a row that has no required child views: bind only checks for null, casts the root to
 * ConstraintLayout and returns a binding whose getRoot gives it back.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemXuanguLhbFixedStockContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemXuanguLhbFixedStockContentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguLhbFixedStockContentBinding bind(@NonNull View rootView) {
    // Guards the parameter despite @NonNull, which does not stop a caller passing null; a null
    // root throws NullPointerException with message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemXuanguLhbFixedStockContentBinding((ConstraintLayout) rootView);
  }
}
