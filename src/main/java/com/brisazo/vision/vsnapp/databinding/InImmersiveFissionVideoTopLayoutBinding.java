/*
 * Keeps an ImmersiveFissionVideoTopView as the root of a view binding, returned by getRoot under
 * its own type so callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.ImmersiveFissionVideoTopView;

public final class InImmersiveFissionVideoTopLayoutBinding implements ViewBinding {
  @NonNull
  private ImmersiveFissionVideoTopView root;

  @Override
  @NonNull
  public ImmersiveFissionVideoTopView getRoot() {
    return root;
  }
}
