/*
 * Implements ViewBinding for a layout whose root is a FansLiveTipsView, returning the stored
 * rootView field from getRoot as that type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FansLiveTipsView;

public final class IncludeFansLiveJoinViewBinding implements ViewBinding {
  @NonNull
  private FansLiveTipsView rootView;

  @Override
  @NonNull
  public FansLiveTipsView getRoot() {
    return rootView;
  }
}
