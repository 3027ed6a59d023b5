/*
 * Exposes a ShapeConstraintLayout as the binding root through getRoot; no child views, inflate or
 * bind methods are declared.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;

public final class DialogHbTaskListBinding implements ViewBinding {
  @NonNull
  private ShapeConstraintLayout rootView;

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }
}
