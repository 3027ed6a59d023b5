/*
 * Implements ViewBinding for a layout whose root is an LCardView, and exposes only that root
 * through getRoot with no child view references.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class ItemXuanguAuthorRecommendBinding implements ViewBinding {
  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

}
