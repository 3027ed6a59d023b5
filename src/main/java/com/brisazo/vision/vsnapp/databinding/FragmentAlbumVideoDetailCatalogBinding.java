/*
 * Holds a ProgressContent root view and returns it from getRoot to satisfy ViewBinding; this class
 * exposes no child view fields to callers.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

/**
 * 视频详情
 */
public final class FragmentAlbumVideoDetailCatalogBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }
}
