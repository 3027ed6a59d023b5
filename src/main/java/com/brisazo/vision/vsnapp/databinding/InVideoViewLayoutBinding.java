/*
 * Exposes a TCPlayerView as the root view of a layout through getRoot; it holds no child views and
 * has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView;

public final class InVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private TCPlayerView root;

  @Override
  @NonNull
  public TCPlayerView getRoot() {
    return root;
  }
}
