/*
 * Implements ViewBinding with a single private root field of type CustomRefreshLayout, which
 * getRoot returns as the layout's top-level view.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentSearchResultAllBinding implements ViewBinding {

  @NonNull
  private CustomRefreshLayout rootView;

  @Override
  @NonNull
  public CustomRefreshLayout getRoot() {
    return rootView;
  }
}
