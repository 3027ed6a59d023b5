/*
 * Keeps a ProgressContent root view and returns it from getRoot for the ViewBinding interface;
 * this class exposes no child view fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentAnchorCircleBinding implements ViewBinding {
  @NonNull
  private ProgressContent rootView;

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }
}
