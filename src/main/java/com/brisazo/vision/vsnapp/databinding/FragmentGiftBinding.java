/*
 * Exposes a NestedScrollConstraintLayout as the ViewBinding root, with getRoot returning the
 * stored rootView field unchanged and binding no child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.NestedScrollConstraintLayout;

public final class FragmentGiftBinding implements ViewBinding {
  @NonNull
  private NestedScrollConstraintLayout rootView;

  @Override
  @NonNull
  public NestedScrollConstraintLayout getRoot() {
    return rootView;
  }
}
