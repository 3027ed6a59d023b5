/*
 * Stores a RelativeLayout root view and returns it from getRoot to satisfy ViewBinding; it exposes
 * no child view references at all.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FollowPagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
