package com.brisazo.elderwand.quote.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout `bottom_shadow_layout`.
 */
public final class BottomShadowLayoutBinding implements ViewBinding {
  /**
   * The layout's root is a single ImageView rather than a container.
   */
  @NonNull
  private ImageView root;

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }
}
