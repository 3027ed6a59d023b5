/*
 * Holds a layout's root LCardView and returns it from getRoot as the ViewBinding contract
 * requires; no child views are bound.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class DialogFollowAncohrGuideLayoutBinding implements ViewBinding {
  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
