/*
 * Exposes a LinearLayout root through the ViewBinding interface; the class defines no bind or
 * inflate factory.
 */
package com.belromex.simulated.trading.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VisionErrorViewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
