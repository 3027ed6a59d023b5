/*
 * Implements ViewBinding for a layout rooted in a BottomSheetConstraintLayout; getRoot returns the
 * stored rootView field as that type, with no lookups.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.dialog.BottomSheetConstraintLayout;

public final class FragmentImmersiveCommentBinding implements ViewBinding {
  @NonNull
  private BottomSheetConstraintLayout rootView;

  @Override
  @NonNull
  public BottomSheetConstraintLayout getRoot() {
    return rootView;
  }
}
