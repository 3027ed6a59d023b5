/*
 * Implements ViewBinding for an item rooted at a RelativeLayout, which getRoot returns from its
 * private field.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMultiImagePreviewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
