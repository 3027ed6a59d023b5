package com.brisazo.elderwand.quote.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout `activity_quote_search`.
 */
public final class ActivityQuoteSearchBinding implements ViewBinding {
  /**
   * Outermost LinearLayout of the inflated layout, as returned by getRoot.
   */
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
