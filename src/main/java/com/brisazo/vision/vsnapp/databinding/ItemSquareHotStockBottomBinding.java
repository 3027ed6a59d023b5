/*
 * Implements ViewBinding around a FlexboxLayout root, which getRoot returns typed as FlexboxLayout
 * rather than plain View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class ItemSquareHotStockBottomBinding implements ViewBinding {
  @NonNull
  private FlexboxLayout rootView;

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }
}
