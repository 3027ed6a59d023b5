/*
 * Wraps this empty view layout as a ViewBinding whose getRoot returns its stored root typed as
 * FCNestedScrollView, so callers need no cast.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;

public final class WidgetEmptyView254Binding implements ViewBinding {
  @NonNull
  private FCNestedScrollView rootView;

  @Override
  @NonNull
  public FCNestedScrollView getRoot() {
    return rootView;
  }

}
