/*
 * Pairs the ConstraintLayout root, which getRoot returns for ViewBinding, with a public, non-final
 * dkxgViewPager field that callers read directly.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class DelegateXuanguDkxgBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public ViewPager dkxgViewPager;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
