/*
 * Binds a layout whose root is itself an IconFontView; getRoot returns that field typed as
 * IconFontView, with no child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class LayoutLikeAnimBinding implements ViewBinding {

  @NonNull
  private IconFontView rootView;

  @Override
  @NonNull
  public IconFontView getRoot() {
    return rootView;
  }
}
