/*
 * Exposes the layout's VisionErrorView root through getRoot, the only view reference this binding
 * holds.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.support.widget.VisionErrorView;

public final class WidgetErrorViewBinding implements ViewBinding {
  @NonNull
  private VisionErrorView rootView;

  @Override
  @NonNull
  public VisionErrorView getRoot() {
    return rootView;
  }
}
