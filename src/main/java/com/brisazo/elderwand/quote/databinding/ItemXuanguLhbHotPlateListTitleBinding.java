/*
 * Exposes a ConstraintLayout root through the ViewBinding interface; getRoot returns the rootView
 * field, and no child view references are kept.
 */
package com.brisazo.elderwand.quote.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemXuanguLhbHotPlateListTitleBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
