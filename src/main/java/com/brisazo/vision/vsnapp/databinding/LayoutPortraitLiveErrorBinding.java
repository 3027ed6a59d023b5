/*
 * Binds a layout whose root is itself a PortraitLiveErrorView; getRoot returns that field typed as
 * the view, with no child fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.PortraitLiveErrorView;

public final class LayoutPortraitLiveErrorBinding implements ViewBinding {

  @NonNull
  private PortraitLiveErrorView rootView;

  @Override
  @NonNull
  public PortraitLiveErrorView getRoot() {
    return rootView;
  }
}
