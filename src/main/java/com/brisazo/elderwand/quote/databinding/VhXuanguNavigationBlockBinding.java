/*
 * Exposes a single ConstraintLayout root through getRoot, as the ViewBinding interface requires,
 * and declares no child view fields or lookups.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 智选页面 导航布局
 */
public final class VhXuanguNavigationBlockBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
