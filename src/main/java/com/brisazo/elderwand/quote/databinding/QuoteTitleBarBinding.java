/*
 * Implements ViewBinding for a RelativeLayout root, with getRoot returning the stored rootView
 * field as it is.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QuoteTitleBarBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
