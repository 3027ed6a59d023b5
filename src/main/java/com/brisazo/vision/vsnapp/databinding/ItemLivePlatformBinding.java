/*
 * Wraps an LCardView root and returns it from getRoot, as ViewBinding requires; it binds no child
 * views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class ItemLivePlatformBinding implements ViewBinding {
  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
