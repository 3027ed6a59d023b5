/*
 * Exposes the immersive replay video layout through ViewBinding, and getRoot returns the stored
 * root with the narrower ImmersiveReplayView type so callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.ImmersiveReplayView;

public final class VsReplayImmersiveVideoBinding implements ViewBinding {
  @NonNull
  private ImmersiveReplayView rootView;

  @Override
  @NonNull
  public ImmersiveReplayView getRoot() {
    return rootView;
  }

}
