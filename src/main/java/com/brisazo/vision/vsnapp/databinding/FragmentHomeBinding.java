/*
 * Implements ViewBinding with a LinearLayout root, returned by getRoot straight from the stored
 * rootView field.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
