/*
 * Holds a FrameLayout as the layout root and returns it from getRoot, the sole method ViewBinding
 * requires.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VbRectLivingPlaybackBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
