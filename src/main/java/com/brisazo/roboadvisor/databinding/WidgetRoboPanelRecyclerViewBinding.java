package com.brisazo.roboadvisor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout.
 */
public final class WidgetRoboPanelRecyclerViewBinding implements ViewBinding {
  /**
   * Not final and never assigned here, so getRoot returns null unless something else sets it.
   */
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
      return rootView;
  }
}
