/*
 * Exposes a TCVisionControllerView as the root view of a layout through getRoot; it holds no child
 * views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionControllerView;

public final class InVisionControlViewBinding implements ViewBinding {
  @NonNull
  private TCVisionControllerView root;

  @Override
  @NonNull
  public TCVisionControllerView getRoot() {
    return root;
  }
}
