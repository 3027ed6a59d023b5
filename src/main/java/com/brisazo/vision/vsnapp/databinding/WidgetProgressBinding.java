/*
 * Exposes a VisionProgress widget as the root of a view binding through getRoot, with no child
 * views declared.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.VisionProgress;

public final class WidgetProgressBinding implements ViewBinding {
  @NonNull
  private VisionProgress rootView;

  @NonNull
  @Override
  public VisionProgress getRoot() {
    return rootView;
  }
}
