/*
 * Holds the ConstraintLayout that serves as the root of a ViewBinding, and getRoot returns the
 * stored mRoot field without any other logic.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectTopicBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout mRoot;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return mRoot;
  }

}
