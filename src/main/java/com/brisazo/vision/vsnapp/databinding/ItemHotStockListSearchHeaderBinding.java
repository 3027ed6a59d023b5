/*
 * Header binding offering getRoot only, which returns the stored ConstraintLayout rootView field;
 * no bind method or child view references are defined.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHotStockListSearchHeaderBinding implements ViewBinding {
   @NonNull
   private ConstraintLayout rootView;

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
