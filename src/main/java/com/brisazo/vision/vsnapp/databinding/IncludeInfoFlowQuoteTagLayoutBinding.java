/*
 * Implements ViewBinding for a layout whose root is a QuoteTagLayout; getRoot returns the rootView
 * field as that widget type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.QuoteTagLayout;

public final class IncludeInfoFlowQuoteTagLayoutBinding implements ViewBinding {
  @NonNull
  private QuoteTagLayout rootView;

  @Override
  @NonNull
  public QuoteTagLayout getRoot() {
    return rootView;
  }
}
