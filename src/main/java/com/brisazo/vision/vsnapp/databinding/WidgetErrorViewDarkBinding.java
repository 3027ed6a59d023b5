/*
 * Stores a VisionErrorView as the root view and hands it out from getRoot, the single ViewBinding
 * method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.VisionErrorView;

public final class WidgetErrorViewDarkBinding implements ViewBinding {
  @NonNull
  private VisionErrorView rootView;

  @Override
  @NonNull
  public VisionErrorView getRoot() {
    return rootView;
  }

}
