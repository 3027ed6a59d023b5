/*
 * Keeps a FrameLayout root view and hands it back through getRoot for the ViewBinding interface;
 * it exposes no children.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWebViewBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
