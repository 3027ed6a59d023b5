/*
 * A minimal ViewBinding that only exposes a FrameLayout root through getRoot, with no inflate or
 * bind factory.
 */
package com.brisazo.roboadvisor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRoboAdvisorBinding implements ViewBinding {
  @NonNull
  private FrameLayout frameRoot;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return frameRoot;
  }
}
