/*
 * Keeps an FCNestedScrollView as its root view and returns it from getRoot, the one method
 * ViewBinding requires.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;

public final class WidgetErrorView254Binding implements ViewBinding {
  @NonNull
  private FCNestedScrollView rootView;

  @Override
  @NonNull
  public FCNestedScrollView getRoot() {
    return rootView;
  }

}
