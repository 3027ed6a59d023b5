/*
 * Satisfies ViewBinding for a layout whose root view is a LivePlayBackControlView, which getRoot
 * hands back with its exact type rather than as a generic View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.live.room.widget.playback.LivePlayBackControlView;

public final class WidgetLivePlayBackControlViewBinding implements ViewBinding {
  @NonNull
  private LivePlayBackControlView root;

  @Override
  @NonNull
  public LivePlayBackControlView getRoot() {
    return root;
  }
}
