/*
 * Implements ViewBinding for a layout whose root is a ClearScreenView, which getRoot returns with
 * that concrete type intact.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.live.ClearScreenView;

public final class WidgetLiveRoomPortraitViewBinding implements ViewBinding {
  @NonNull
  private ClearScreenView root;

  @Override
  @NonNull
  public ClearScreenView getRoot() {
    return root;
  }
}
