/*
 * Exposes a FrameLayout as the layout root through ViewBinding's getRoot, with no child view
 * fields declared.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentNewsFooterBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
