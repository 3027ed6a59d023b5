/*
 * Exposes a LinearLayout as this binding's root view through the ViewBinding getRoot contract.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityQuotationDetailBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
