/*
 * Binds a layout whose root is a VideoDetailQuoteContainer; getRoot returns that field typed as
 * the container, so callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.VideoDetailQuoteContainer;

public final class ItemVideoDetailStockBinding implements ViewBinding {

  @NonNull
  private VideoDetailQuoteContainer rootView;

  @Override
  @NonNull
  public VideoDetailQuoteContainer getRoot() {
    return rootView;
  }
}
