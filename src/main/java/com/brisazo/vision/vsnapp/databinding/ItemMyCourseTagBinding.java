/*
 * Implements ViewBinding for a layout rooted at a LinearLayout, returning that root typed as
 * LinearLayout from getRoot().
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMyCourseTagBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
