/*
 * Binds a block layout, rooted in a ConstraintLayout, to its recycler view and its "more" text
 * view. The static bind method checks four children in a fixed order: the recycler view, an arrow
 * icon, a title image and the more text. It returns an instance only if all four are found, and
 * otherwise throws with the resource name of the first missing id. The root view is passed to the
 * constructor both as rootView and as layoutContainer, and getRoot returns it.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

public final class ItemHotTopicBlockBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final FixedRecyclerView hotTopicRecyclerView;

   @NonNull
   public final TextView tvHotTopicMore;

   @NonNull
   public static ItemHotTopicBlockBinding bind(@NonNull View rootView) {
      // As in the other bindings, id is updated before each lookup, so the failure branch reports
      // the child that was actually missing.
      int id = R.id.hot_topic_recycler_view;
      FixedRecyclerView hotTopicRecyclerView = rootView.findViewById(id);
      if (hotTopicRecyclerView != null) {
         id = 2131363285;
         // The arrow icon and the title image are required children: bind fails if either is
         // absent, even though the public fields are only the recycler view and the more text.
         IconFontView iconArrow = rootView.findViewById(id);
         if (iconArrow != null) {
            id = R.id.iv_hot_topic_title;
            ImageView titleImage = rootView.findViewById(id);
            if (titleImage != null) {
               // The root is cast before the final lookup, so a root that is not a
               // ConstraintLayout throws ClassCastException here even when every child exists.
               ConstraintLayout layoutContainer = (ConstraintLayout)rootView;
               id = R.id.tv_hot_topic_more;
               TextView tvHotTopicMore = rootView.findViewById(id);
               if (tvHotTopicMore != null) {
                  return new ItemHotTopicBlockBinding(layoutContainer, hotTopicRecyclerView, iconArrow, titleImage, layoutContainer, tvHotTopicMore);
               }
            }
         }
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   private ItemHotTopicBlockBinding(@NonNull ConstraintLayout rootView, @NonNull FixedRecyclerView hotTopicRecyclerView, @NonNull IconFontView iconArrow, @NonNull ImageView titleImage, @NonNull ConstraintLayout layoutContainer, @NonNull TextView tvHotTopicMore) {
      this.rootView = rootView;
      this.hotTopicRecyclerView = hotTopicRecyclerView;
      this.tvHotTopicMore = tvHotTopicMore;
   }

   @NonNull
   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
