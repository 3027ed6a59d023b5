/*
 * Implements ViewBinding by returning the LinearLayout stored in rootView from getRoot, with no
 * child view references kept.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentStockCloudMainBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
