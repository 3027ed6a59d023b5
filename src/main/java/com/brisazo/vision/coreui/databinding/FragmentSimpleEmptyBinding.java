/*
 * View binding whose getRoot returns the stored LinearLayout root, narrowing the View type that
 * ViewBinding declares.
 */
package com.brisazo.vision.coreui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSimpleEmptyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
