/*
 * Exposes a VisionTipsView as the root view of a layout through getRoot; it holds no child views
 * and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView;

public final class InSimpleVideoTipsLayoutBinding implements ViewBinding {
  @NonNull
  private VisionTipsView root;

  @Override
  @NonNull
  public VisionTipsView getRoot() {
    return root;
  }
}
