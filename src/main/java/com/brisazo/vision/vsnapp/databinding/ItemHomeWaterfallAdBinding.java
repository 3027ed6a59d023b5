/*
 * Binds an inflated ad card, whose root is an LCardView, to typed references for its content
 * layout, image and label. The static bind method looks up each child by id in a fixed order. It
 * either returns a complete instance through the private constructor or throws once any child is
 * missing. getRoot returns the card itself.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class ItemHomeWaterfallAdBinding implements ViewBinding {
   @NonNull
   private final LCardView rootView;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final ImageView adImage;

   @NonNull
   public final TextView adLabel;

   @NonNull
   public static ItemHomeWaterfallAdBinding bind(@NonNull View rootView) {
      // id is reassigned before each lookup, so on failure the code below still holds the id of
      // the view that was not found.
      int id = 2131362470;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout != null) {
         id = 2131363528;
         ImageView adImage = rootView.findViewById(id);
         if (adImage != null) {
            id = R.id.tv_ad_label;
            TextView adLabel = rootView.findViewById(id);
            if (adLabel != null) {
               // The cast requires the passed root itself to be an LCardView; any other root type
               // fails with ClassCastException here.
               return new ItemHomeWaterfallAdBinding((LCardView)rootView, contentLayout, adImage, adLabel);
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   private ItemHomeWaterfallAdBinding(@NonNull LCardView rootView, @NonNull ConstraintLayout contentLayout, @NonNull ImageView adImage, @NonNull TextView adLabel) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.adImage = adImage;
      this.adLabel = adLabel;
   }

   @NonNull
   @Override
   public LCardView getRoot() {
      return this.rootView;
   }
}
