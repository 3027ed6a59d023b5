/*
 * Exposes the layout's RelativeLayout root through getRoot, the only view reference this binding
 * holds.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VisionErrorViewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
