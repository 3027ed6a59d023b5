/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot narrows the return type, so callers
 * get a RelativeLayout without a cast.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentEtfQuotationBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
