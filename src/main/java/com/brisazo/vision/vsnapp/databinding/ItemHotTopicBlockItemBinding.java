/*
 * Binds a hot-topic item layout, rooted in a ConstraintLayout, to typed references for three
 * sub-layouts, a name container, an italic text view, six meta text views, the topic name and two
 * divider views. The static bind method looks these up in the order shown, one nested null check
 * per view. It returns an instance only when all fourteen children are found. Otherwise it throws
 * a NullPointerException naming the first missing resource. The private constructor takes the
 * views in the same order. The public fields are final, so each reference is fixed once bind
 * succeeds.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ItalicTextView;

public final class ItemHotTopicBlockItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ConstraintLayout itemLayout1;

   @NonNull
   public final ConstraintLayout itemLayout2;

   @NonNull
   public final ConstraintLayout itemLayout3;

   @NonNull
   public final ItalicTextView italicText;

   @NonNull
   public final TextView metaText1;

   @NonNull
   public final TextView metaText2;

   @NonNull
   public final TextView metaText3;

   @NonNull
   public final TextView metaText4;

   @NonNull
   public final TextView metaText5;

   @NonNull
   public final TextView metaText6;

   @NonNull
   public final TextView tvTopicName;

   @NonNull
   public final View vLine1;

   @NonNull
   public final View vLine2;

   @NonNull
   public static ItemHotTopicBlockItemBinding bind(@NonNull View rootView) {
      // id is always overwritten just before its lookup. If any findViewById returns null, control
      // skips every inner block and falls through with id still naming that view.
      int id = 2131364001;
      ConstraintLayout itemLayout1 = rootView.findViewById(id);
      if (itemLayout1 != null) {
         id = 2131364002;
         ConstraintLayout itemLayout2 = rootView.findViewById(id);
         if (itemLayout2 != null) {
            id = 2131364003;
            ConstraintLayout itemLayout3 = rootView.findViewById(id);
            if (itemLayout3 != null) {
               id = R.id.ll_topic_name_container;
               // The name container is a LinearLayout and must exist for bind to succeed; it is
               // passed to the constructor along with the other views.
               LinearLayout nameContainer = rootView.findViewById(id);
               if (nameContainer != null) {
                  id = 2131366405;
                  // Typed as ItalicTextView, so the view in the layout with this id must be that
                  // class or a subclass, or the assignment fails with ClassCastException.
                  ItalicTextView italicText = rootView.findViewById(id);
                  if (italicText != null) {
                     id = 2131366639;
                     // The six meta text views are checked in field order, first 1 to 3 and then 4
                     // to 6, so an earlier missing one is reported before any later one.
                     TextView metaText1 = rootView.findViewById(id);
                     if (metaText1 != null) {
                        id = 2131366640;
                        TextView metaText2 = rootView.findViewById(id);
                        if (metaText2 != null) {
                           id = 2131366641;
                           TextView metaText3 = rootView.findViewById(id);
                           if (metaText3 != null) {
                              id = 2131366648;
                              TextView metaText4 = rootView.findViewById(id);
                              if (metaText4 != null) {
                                 id = 2131366649;
                                 TextView metaText5 = rootView.findViewById(id);
                                 if (metaText5 != null) {
                                    id = 2131366650;
                                    TextView metaText6 = rootView.findViewById(id);
                                    if (metaText6 != null) {
                                       id = R.id.tv_topic_name;
                                       TextView tvTopicName = rootView.findViewById(id);
                                       if (tvTopicName != null) {
                                          id = R.id.v_line_1;
                                          View vLine1 = rootView.findViewById(id);
                                          if (vLine1 != null) {
                                             id = R.id.v_line_2;
                                             View vLine2 = rootView.findViewById(id);
                                             if (vLine2 != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // all fourteen lookups pass; a root of another type
                                                // then fails with ClassCastException rather than the
                                                // missing-view message.
                                                return new ItemHotTopicBlockItemBinding((ConstraintLayout)rootView, itemLayout1, itemLayout2, itemLayout3, nameContainer, italicText, metaText1, metaText2, metaText3, metaText4, metaText5, metaText6, tvTopicName, vLine1, vLine2);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if metaText4 is missing, id holds the value assigned just before that lookup, and
      // getResourceName turns it into the name used in the exception text.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   private ItemHotTopicBlockItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout1, @NonNull ConstraintLayout itemLayout2, @NonNull ConstraintLayout itemLayout3, @NonNull LinearLayout nameContainer, @NonNull ItalicTextView italicText, @NonNull TextView metaText1, @NonNull TextView metaText2, @NonNull TextView metaText3, @NonNull TextView metaText4, @NonNull TextView metaText5, @NonNull TextView metaText6, @NonNull TextView tvTopicName, @NonNull View vLine1, @NonNull View vLine2) {
      this.rootView = rootView;
      this.itemLayout1 = itemLayout1;
      this.itemLayout2 = itemLayout2;
      this.itemLayout3 = itemLayout3;
      this.italicText = italicText;
      this.metaText1 = metaText1;
      this.metaText2 = metaText2;
      this.metaText3 = metaText3;
      this.metaText4 = metaText4;
      this.metaText5 = metaText5;
      this.metaText6 = metaText6;
      this.tvTopicName = tvTopicName;
      this.vLine1 = vLine1;
      this.vLine2 = vLine2;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
