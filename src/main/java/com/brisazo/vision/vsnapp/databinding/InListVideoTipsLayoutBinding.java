package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView;

/**
 * Keeps a VisionTipsView as the root of a view binding, returned by getRoot under its own type.
 */
public final class InListVideoTipsLayoutBinding implements ViewBinding {
  @NonNull
  private VisionTipsView root;

  @Override
  @NonNull
  public VisionTipsView getRoot() {
    return root;
  }
}
