/*
 * Implements ViewBinding over a FrameLayout root; getRoot simply hands back whatever the root
 * field currently holds.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPublishVideoBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
