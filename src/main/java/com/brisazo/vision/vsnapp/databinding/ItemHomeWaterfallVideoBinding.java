/*
 * Binds an inflated video card, rooted in an LCardView, to typed references for its content
 * layout, two ViewStubs, cover image and four text views. The static bind method resolves the
 * children one at a time in declaration order, each lookup nested inside the previous null check.
 * Only when all eight are found does it build the instance through the private constructor.
 * Otherwise it reports the first missing view by resource name. The fields are final and set once,
 * so callers read them directly.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import www.linwg.org.lib.LCardView;

public final class ItemHomeWaterfallVideoBinding implements ViewBinding {
   @NonNull
   private final LCardView rootView;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final ViewStub playerStub;

   @NonNull
   public final ImageView coverImage;

   @NonNull
   public final ViewStub topTagStub;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView timeText;

   @NonNull
   public final TextView countText;

   @NonNull
   public final TextView durationText;

   @NonNull
   public static ItemHomeWaterfallVideoBinding bind(@NonNull View rootView) {
      // id always holds the id of the lookup in progress; the error path below depends on this to
      // name the view that came back null.
      int id = 2131362470;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout != null) {
         id = 2131363370;
         // Both playerStub and topTagStub are kept as ViewStubs, not inflated; a caller that
         // inflates one gets a new view, and the stub leaves the hierarchy.
         ViewStub playerStub = rootView.findViewById(id);
         if (playerStub != null) {
            id = 2131363528;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage != null) {
               id = R.id.tv_is_top;
               ViewStub topTagStub = rootView.findViewById(id);
               if (topTagStub != null) {
                  id = 2131366096;
                  TextView titleText = rootView.findViewById(id);
                  if (titleText != null) {
                     id = com.belromex.simulated.trading.R.id.tv_time;
                     TextView timeText = rootView.findViewById(id);
                     if (timeText != null) {
                        id = 2131366784;
                        TextView countText = rootView.findViewById(id);
                        if (countText != null) {
                           id = R.id.tv_video_duration;
                           TextView durationText = rootView.findViewById(id);
                           if (durationText != null) {
                              // The root is cast to LCardView, so a root of another type fails
                              // with ClassCastException instead of the missing-view message.
                              return new ItemHomeWaterfallVideoBinding((LCardView)rootView, contentLayout, playerStub, coverImage, topTagStub, titleText, timeText, countText, durationText);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: if coverImage is absent, id still holds the value set just before its lookup, and
      // the message names that resource rather than a later one.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   private ItemHomeWaterfallVideoBinding(@NonNull LCardView rootView, @NonNull ConstraintLayout contentLayout, @NonNull ViewStub playerStub, @NonNull ImageView coverImage, @NonNull ViewStub topTagStub, @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView countText, @NonNull TextView durationText) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.playerStub = playerStub;
      this.coverImage = coverImage;
      this.topTagStub = topTagStub;
      this.titleText = titleText;
      this.timeText = timeText;
      this.countText = countText;
      this.durationText = durationText;
   }

   @NonNull
   @Override
   public LCardView getRoot() {
      return this.rootView;
   }
}
