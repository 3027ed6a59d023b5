/*
 * Implements ViewBinding for a layout whose root is ProgressContent; getRoot returns the rootView
 * field held here.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.ProgressContent;

public final class FragmentLiveRoomItemBinding implements ViewBinding {

  @NonNull
  private ProgressContent rootView;

  @NonNull
  @Override
  public ProgressContent getRoot() {
    return rootView;
  }
}
