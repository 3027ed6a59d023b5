/*
 * Exposes a CustomRefreshLayout as this binding's root, returning the private root field from
 * getRoot with that narrowed type.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private CustomRefreshLayout root;

  @Override
  @NonNull
  public CustomRefreshLayout getRoot() {
    return root;
  }
}
