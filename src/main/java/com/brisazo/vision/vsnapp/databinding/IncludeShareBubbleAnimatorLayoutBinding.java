/*
 * Implements ViewBinding whose root is the app's ShareBubbleAnimatorView widget, so the covariant
 * return of getRoot spares callers a cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView;

public final class IncludeShareBubbleAnimatorLayoutBinding implements ViewBinding {
  @NonNull
  private ShareBubbleAnimatorView rootView;

  @Override
  @NonNull
  public ShareBubbleAnimatorView getRoot() {
    return rootView;
  }
}
