/*
 * Implements ViewBinding around an LCardView root, which getRoot returns typed as LCardView rather
 * than plain View.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class ItemSquareTopicHorizontalBinding implements ViewBinding {
  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
