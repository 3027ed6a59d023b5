/*
 * Returns its StockPoolBlockView root from getRoot, typed as that custom view so callers can use
 * it without a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.douyin.widget.StockPoolBlockView;

public final class StubStockPoolAdBlockViewBinding implements ViewBinding {
  @NonNull
  private StockPoolBlockView rootView;

  @Override
  @NonNull
  public StockPoolBlockView getRoot() {
    return rootView;
  }
}
