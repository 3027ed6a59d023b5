package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;

/**
 * Exposes a ShapeConstraintLayout as a ViewBinding root; getRoot returns the private rootView
 * field unchanged, and no child views appear here.
 */
public final class DialogPermissionTipBinding implements ViewBinding {
  @NonNull
  private ShapeConstraintLayout rootView;

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }
}
