/*
 * Gives a ViewBinding view of a layout whose root is a LiveRoomControlViewV2, which getRoot
 * returns typed as that class rather than as View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.live.room.v2.LiveRoomControlViewV2;

public final class WidgetLiveRoomControlViewV2Binding implements ViewBinding {
  @NonNull
  private LiveRoomControlViewV2 root;

  @Override
  @NonNull
  public LiveRoomControlViewV2 getRoot() {
    return root;
  }
}
