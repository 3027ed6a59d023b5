/*
 * Exposes a VisionErrorView as the root through the ViewBinding interface, typed so callers need
 * no cast; it defines no factory method.
 */
package com.belromex.simulated.trading.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.support.widget.VisionErrorView;

public final class WidgetErrorViewBinding implements ViewBinding {
  @NonNull
  private VisionErrorView rootView;

  @Override
  @NonNull
  public VisionErrorView getRoot() {
    return rootView;
  }
}
