/*
 * Exposes the FrameLayout held in rootView as the root that getRoot returns, meeting the
 * ViewBinding contract.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ChoiceListHeadHotStockRvItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
