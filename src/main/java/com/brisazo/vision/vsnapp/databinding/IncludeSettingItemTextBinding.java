/*
 * Implements ViewBinding whose whole layout is one TextView, which getRoot returns with that type.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeSettingItemTextBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
