/*
 * Gives a ViewBinding view of a layout whose root is a LiveRoomControlView, returned from getRoot
 * with that concrete type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomControlView;

public final class WidgetLiveRoomControlViewBinding implements ViewBinding {
  @NonNull
  private LiveRoomControlView root;

  @Override
  @NonNull
  public LiveRoomControlView getRoot() {
    return root;
  }
}
