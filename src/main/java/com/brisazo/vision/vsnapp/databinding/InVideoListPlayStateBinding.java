/*
 * Exposes an IconFontView as the root view of a layout through getRoot; it holds no child views
 * and has no bind method.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class InVideoListPlayStateBinding implements ViewBinding {
  @NonNull
  private IconFontView root;

  @Override
  @NonNull
  public IconFontView getRoot() {
    return root;
  }
}
