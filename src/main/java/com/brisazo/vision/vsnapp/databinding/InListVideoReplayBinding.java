package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView;

/**
 * Holds a TCVideoListReplayView as a view binding's root, which getRoot returns under that type so
 * no cast is needed.
 */
public final class InListVideoReplayBinding implements ViewBinding {
  @NonNull
  private TCVideoListReplayView root;

  @Override
  @NonNull
  public TCVideoListReplayView getRoot() {
    return root;
  }
}
