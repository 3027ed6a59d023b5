package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.widget.LoadingFooter;

/**
 * Binding whose root is itself a LoadingFooter. It holds no child views.
 */
public final class LayoutLoadingFooterBinding implements ViewBinding {

  @NonNull
  private LoadingFooter rootView;

  @Override
  @NonNull
  public LoadingFooter getRoot() {
    return rootView;
  }
}
