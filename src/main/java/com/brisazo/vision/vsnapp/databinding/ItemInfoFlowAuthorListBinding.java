/*
 * Exposes a LinearLayout root, not a ConstraintLayout, through ViewBinding; getRoot returns the
 * stored rootView field and binds no children.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemInfoFlowAuthorListBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
