/*
 * Holds the ConstraintLayout that serves as the root of a ViewBinding, and getRoot returns the
 * stored mRoot field as-is, with no lookup or checking.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemSelectVideoTopicBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout mRoot;

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return mRoot;
  }

}
