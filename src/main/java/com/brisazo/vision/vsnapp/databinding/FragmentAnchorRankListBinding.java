/*
 * Stores a ProgressContent root view and returns it from getRoot to satisfy ViewBinding; this
 * class offers no child view references.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

/**
 * 主播相关
 */
public final class FragmentAnchorRankListBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }
}
