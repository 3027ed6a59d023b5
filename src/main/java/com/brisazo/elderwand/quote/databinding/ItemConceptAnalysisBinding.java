/*
 * Holds only a RelativeLayout root field, returned by getRoot for the ViewBinding contract; it has
 * no child references and no bind method.
 */
package com.brisazo.elderwand.quote.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemConceptAnalysisBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
