/*
 * Exposes a ProgramVideoTipsView as the root view of a layout through getRoot; it holds no child
 * views and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.ProgramVideoTipsView;

public final class InProgramVideoTipsLayoutBinding implements ViewBinding {
  @NonNull
  private ProgramVideoTipsView root;

  @Override
  @NonNull
  public ProgramVideoTipsView getRoot() {
    return root;
  }
}
