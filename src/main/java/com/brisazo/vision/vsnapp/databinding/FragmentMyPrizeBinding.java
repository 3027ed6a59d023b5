/*
 * Implements ViewBinding for a LinearLayout root, with getRoot returning the rootView field as
 * stored.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentMyPrizeBinding implements ViewBinding {

  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
