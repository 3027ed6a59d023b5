/*
 * Implements ViewBinding with an LCardView as its root, stored in one field and returned by
 * getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import www.linwg.org.lib.LCardView;

public final class DialogAtGroupChatBinding implements ViewBinding {
  @NonNull
  private LCardView rootView;

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }
}
