/*
 * Wraps a layout whose root is itself an IconFontView. bind null-checks the root, casts it and
 * builds the binding without any child lookups.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;

public final class InVideoPlayStateBinding implements ViewBinding {
  @NonNull
  private final IconFontView root;

  private InVideoPlayStateBinding(@NonNull IconFontView root, @NonNull IconFontView rootView) {
    this.root = root;
  }

  @Override
  @NonNull
  public IconFontView getRoot() {
    return root;
  }

  @NonNull
  public static InVideoPlayStateBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    IconFontView rootView2 = (IconFontView) rootView;

    return new InVideoPlayStateBinding((IconFontView) rootView, rootView2);
  }
}
