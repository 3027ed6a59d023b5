/*
 * Holds an IconFontView as a view binding's root; getRoot returns it under that type, sparing
 * callers a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class InMineItemIconfontViewBinding implements ViewBinding {
  @NonNull
  private IconFontView root;

  @Override
  @NonNull
  public IconFontView getRoot() {
    return root;
  }
}
