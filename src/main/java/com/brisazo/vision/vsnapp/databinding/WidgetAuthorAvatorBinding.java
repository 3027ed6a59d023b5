/*
 * Exposes this binding's layout root through ViewBinding, and getRoot returns the stored field
 * typed only as View.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetAuthorAvatorBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
