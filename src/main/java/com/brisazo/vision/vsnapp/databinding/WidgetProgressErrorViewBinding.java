/*
 * Exposes a VisionErrorView as the root of a view binding through getRoot, with no child view
 * references declared.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.VisionErrorView;

public final class WidgetProgressErrorViewBinding implements ViewBinding {
  @NonNull
  private VisionErrorView rootView;

  @NonNull
  @Override
  public VisionErrorView getRoot() {
    return rootView;
  }
}
