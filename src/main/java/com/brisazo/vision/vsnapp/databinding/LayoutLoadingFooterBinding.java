package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.refreshlayout.LoadMoreFooter;

/**
 * Binding whose root is itself a LoadMoreFooter. It holds no child views.
 */
public final class LayoutLoadingFooterBinding implements ViewBinding {

  @NonNull
  private LoadMoreFooter rootView;

  @Override
  @NonNull
  public LoadMoreFooter getRoot() {
    return rootView;
  }
}
