package com.brisazo.elderwand.quote.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout `activity_zlzj_home`.
 */
public final class ActivityZlzjHomeBinding implements ViewBinding {
  /**
   * Outermost FrameLayout of the inflated layout, as returned by getRoot.
   */
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
