/*
 * Implements ViewBinding for the square home list item; getRoot returns its one root field, which
 * is typed as LinearLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 广场首页
 *
 */
public final class ItemRvSquareHomeBinding implements ViewBinding {

  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
