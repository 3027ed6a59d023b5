/*
 * Implements ViewBinding with no child views; getRoot returns the LinearLayout stored in the
 * private rootView field.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetMainBarFundBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
