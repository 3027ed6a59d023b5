/*
 * Implements ViewBinding with a FixedRecyclerView as the root rather than a layout group; getRoot
 * returns that stored rootView field, and nothing else is exposed.
 */
package com.brisazo.vision.vsnapp.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class ItemHotTopicArticleAndPointBinding implements ViewBinding {
   @NonNull
   private FixedRecyclerView rootView;

   @NonNull
   @Override
   public FixedRecyclerView getRoot() {
      return this.rootView;
   }
}
