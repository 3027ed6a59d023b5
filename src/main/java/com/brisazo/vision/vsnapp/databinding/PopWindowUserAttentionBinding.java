/*
 * Returns its FrameLayout root from getRoot, typed as FrameLayout so callers can use it without a
 * cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopWindowUserAttentionBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
