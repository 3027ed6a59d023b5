package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout.
 */
public final class WidgetRoboPanelRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private WidgetRoboPanelRecyclerViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
      return rootView;
  }

  /**
   * Requires a FrameLayout root, otherwise the cast throws.
   */
  @NonNull
  public static WidgetRoboPanelRecyclerViewBinding bind(@NonNull View rootView) {
    return new WidgetRoboPanelRecyclerViewBinding((FrameLayout) rootView);
  }
}
