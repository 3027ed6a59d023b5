/*
 * Returns its LiveRoomTipsViewV2 root from getRoot, typed as that custom view so callers can use
 * it without a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.tcplayer.tips.LiveRoomTipsViewV2;

public final class TipsViewLiveRoomV2Binding implements ViewBinding {
  @NonNull
  private LiveRoomTipsViewV2 rootView;

  @Override
  @NonNull
  public LiveRoomTipsViewV2 getRoot() {
    return rootView;
  }
}
