/*
 * Exposes a CustomRefreshLayout root through the ViewBinding getRoot contract; getRoot returns the
 * rootView field with no lookup or check.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentMiniVideoBinding implements ViewBinding {

  @NonNull
  private CustomRefreshLayout rootView;

  @NonNull
  @Override
  public CustomRefreshLayout getRoot() {
    return rootView;
  }
}
