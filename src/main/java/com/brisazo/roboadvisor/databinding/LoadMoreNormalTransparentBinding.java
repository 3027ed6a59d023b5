/*
 * Keeps only a LinearLayout root field, handed out by getRoot; there is no bind method,
 * constructor or child view field.
 */
package com.brisazo.roboadvisor.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadMoreNormalTransparentBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
