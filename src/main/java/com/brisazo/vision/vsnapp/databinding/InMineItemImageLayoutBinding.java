/*
 * Keeps an ImageView as the root of a view binding, which getRoot returns under that type.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InMineItemImageLayoutBinding implements ViewBinding {
  @NonNull
  private ImageView root;

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }
}
