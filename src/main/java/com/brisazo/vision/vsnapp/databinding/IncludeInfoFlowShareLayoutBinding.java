/*
 * Exposes a ConstraintLayout root through ViewBinding; getRoot reads the rootView field and
 * returns it with the narrower ConstraintLayout type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludeInfoFlowShareLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
