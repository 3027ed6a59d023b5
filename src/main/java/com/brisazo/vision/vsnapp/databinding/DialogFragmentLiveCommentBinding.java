/*
 * Binds a layout whose only bound view is its FrameLayout root. bind checks for null, casts the
 * view and passes it as both constructor arguments.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFragmentLiveCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogFragmentLiveCommentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLiveCommentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    FrameLayout view = (FrameLayout) rootView;

    return new DialogFragmentLiveCommentBinding(view, view);
  }
}
