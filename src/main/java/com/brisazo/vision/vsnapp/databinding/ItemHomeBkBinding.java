/*
 * Exposes a layout's root ConstraintLayout through the ViewBinding interface; getRoot returns the
 * rootView field as held and looks nothing up.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeBkBinding implements ViewBinding {
   @NonNull
   private ConstraintLayout rootView;

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
