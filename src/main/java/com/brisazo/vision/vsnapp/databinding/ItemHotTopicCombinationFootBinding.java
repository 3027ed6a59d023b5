/*
 * Binds a footer layout, rooted in a ConstraintLayout, to its label text view and checks that an
 * arrow icon is present. bind looks up the label first and the icon second. It returns an instance
 * through the private constructor only when both are found, and otherwise throws naming the
 * missing id.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class ItemHotTopicCombinationFootBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView label;

   @NonNull
   public static ItemHotTopicCombinationFootBinding bind(@NonNull View rootView) {
      int id = 2131362878;
      TextView label = rootView.findViewById(id);
      if (label != null) {
         id = R.id.icon_arrow;
         // The arrow icon is required for bind to succeed, but only label is exposed as a public
         // field.
         IconFontView iconArrow = rootView.findViewById(id);
         if (iconArrow != null) {
            return new ItemHotTopicCombinationFootBinding((ConstraintLayout)rootView, label, iconArrow);
         }
      }

      // id holds whichever lookup failed, the label's or the icon's, so the message names that
      // one.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   private ItemHotTopicCombinationFootBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label, @NonNull IconFontView iconArrow) {
      this.rootView = rootView;
      this.label = label;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
