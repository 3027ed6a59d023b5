/*
 * Returns its ImmersiveTipsView root from getRoot, typed as that custom view so callers need no
 * cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.ImmersiveTipsView;

public final class TipsViewImmersiveVideoBinding implements ViewBinding {
  @NonNull
  private ImmersiveTipsView rootView;

  @Override
  @NonNull
  public ImmersiveTipsView getRoot() {
    return rootView;
  }
}
