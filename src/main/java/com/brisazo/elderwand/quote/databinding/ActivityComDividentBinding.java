/*
 * Root-only ViewBinding for a LinearLayout: getRoot returns the rootView field unchanged, and no
 * child views are bound.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityComDividentBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
