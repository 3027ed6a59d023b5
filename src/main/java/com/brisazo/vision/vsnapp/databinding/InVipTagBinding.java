/*
 * Exposes an ImageView as the root view of a layout through getRoot; it has no child views or bind
 * method.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InVipTagBinding implements ViewBinding {
  @NonNull
  private ImageView root;

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }
}
