/*
 * Implements ViewBinding with a single private LCardView root field, which getRoot returns as the
 * layout's top-level view.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class FragmentShareBaseBinding implements ViewBinding {

  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
