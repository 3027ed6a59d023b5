/*
 * Holds a TCImmersiveControllerView as a view binding's root; getRoot returns it typed, so callers
 * reach its methods without casting.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCImmersiveControllerView;

public final class InImmersiveControlViewBinding implements ViewBinding {
  @NonNull
  private TCImmersiveControllerView root;

  @Override
  @NonNull
  public TCImmersiveControllerView getRoot() {
    return root;
  }
}
