/*
 * Exposes a TCVisionCoverView as the root view of a layout through getRoot; it holds no child
 * views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionCoverView;

public final class InVisionCoverLayoutBinding implements ViewBinding {
  @NonNull
  private TCVisionCoverView root;

  @Override
  @NonNull
  public TCVisionCoverView getRoot() {
    return root;
  }
}
