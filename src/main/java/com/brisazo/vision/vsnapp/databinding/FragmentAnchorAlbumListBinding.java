/*
 * Stores a CustomRefreshLayout root view and returns it from getRoot, meeting the ViewBinding
 * contract; this class offers callers no child view fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class FragmentAnchorAlbumListBinding implements ViewBinding {
  @NonNull
  private CustomRefreshLayout rootView;

  @Override
  @NonNull
  public CustomRefreshLayout getRoot() {
    return rootView;
  }
}
