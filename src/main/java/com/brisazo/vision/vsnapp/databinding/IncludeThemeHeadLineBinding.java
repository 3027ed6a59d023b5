/*
 * Implements ViewBinding with the custom HeadLineView as its root; the covariant return of getRoot
 * spares callers a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.HeadLineView;

public final class IncludeThemeHeadLineBinding implements ViewBinding {
  @NonNull
  private HeadLineView rootView;

  @Override
  @NonNull
  public HeadLineView getRoot() {
    return rootView;
  }
}
