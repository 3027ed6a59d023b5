/*
 * Returns its VisionTipsView root from getRoot, typed as that custom view so callers can use it
 * without a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView;

public final class TipsViewPortraitLiveBinding implements ViewBinding {
  @NonNull
  private VisionTipsView rootView;

  @Override
  @NonNull
  public VisionTipsView getRoot() {
    return rootView;
  }
}
