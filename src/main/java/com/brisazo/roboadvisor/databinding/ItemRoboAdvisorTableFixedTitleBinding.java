/*
 * Holds only a ConstraintLayout root, returned by getRoot as ViewBinding requires; the class
 * defines no child view fields and no bind method.
 */
package com.brisazo.roboadvisor.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRoboAdvisorTableFixedTitleBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
