/*
 * Implements ViewBinding by returning the RelativeLayout stored in rootView from getRoot, and it
 * holds no child view fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTdQuotationBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
