/*
 * Returns its LiveRoomTipsView root from getRoot, typed as that custom view so callers can use it
 * without a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.LiveRoomTipsView;

public final class TipsViewLiveRoomBinding implements ViewBinding {
  @NonNull
  private LiveRoomTipsView rootView;

  @Override
  @NonNull
  public LiveRoomTipsView getRoot() {
    return rootView;
  }
}
