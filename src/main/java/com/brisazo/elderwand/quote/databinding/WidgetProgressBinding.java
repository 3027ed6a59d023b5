/*
 * Implements ViewBinding whose root is the app's LoadingView; getRoot returns it from the private
 * rootView field.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.support.widget.LoadingView;

public final class WidgetProgressBinding implements ViewBinding {
  @NonNull
  private LoadingView rootView;

  @Override
  @NonNull
  public LoadingView getRoot() {
    return rootView;
  }
}
