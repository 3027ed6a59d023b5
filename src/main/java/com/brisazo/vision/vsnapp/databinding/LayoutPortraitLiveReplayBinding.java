/*
 * Binds a layout whose root is itself a PortraitLiveReplayView; getRoot returns that field typed
 * as the view, and no children are declared.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.PortraitLiveReplayView;

public final class LayoutPortraitLiveReplayBinding implements ViewBinding {

  @NonNull
  private PortraitLiveReplayView rootView;

  @Override
  @NonNull
  public PortraitLiveReplayView getRoot() {
    return rootView;
  }
}
