/*
 * Implements ViewBinding over a LinearLayout, with getRoot returning the stored rootView field
 * unchanged.
 */
package com.brisazo.roboadvisor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout.
 */
public final class WidgetErrorViewBinding implements ViewBinding {
  /**
   * Its type fixes getRoot's return type.
   */
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
      return rootView;
  }
}
