/*
 * Keeps a plain View as its root and returns it from getRoot for ViewBinding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetFansTagBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
