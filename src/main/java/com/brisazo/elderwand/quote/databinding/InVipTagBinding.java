/*
 * The layout consists of one ImageView, kept as the root and returned by getRoot.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InVipTagBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
