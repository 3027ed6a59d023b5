/*
 * Implements ViewBinding by returning its ProgressContent rootView from getRoot and stores no
 * child views.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentThemeLiveBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

}
