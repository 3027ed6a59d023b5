/*
 * Inflates or binds a ConstraintLayout-rooted item layout and exposes its gift image and progress
 * text. inflate hands the new tree to bind, which requires three children, including the progress
 * title, to be present before it builds a holder.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class WidgetLiveWishFlipperItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final TextView progressText;

  private WidgetLiveWishFlipperItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView giftImage, @NonNull TextView title, @NonNull TextView progressText) {
    this.root = root;
    this.giftImage = giftImage;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveWishFlipperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added to parent only when attachToParent is true,
    // in which case parent must be non-null.
    View root = inflater.inflate(R.layout.widget_live_wish_flipper_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLiveWishFlipperItemBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    // Checks run image, title, then progress. For example, with only tv_wish_num_progress absent,
    // the first two succeed, id becomes tv_wish_num_progress, and its resource name ends up in the
    // exception message.
    missingId: {
      ImageView giftImage = rootView.findViewById(R.id.iv_wish_gift_img);
      if (giftImage == null) {
        id = R.id.iv_wish_gift_img;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.tv_wish_num_progress_title);
      if (title == null) {
        id = R.id.tv_wish_num_progress_title;
        break missingId;
      }
      TextView progressText = rootView.findViewById(R.id.tv_wish_num_progress);
      if (progressText == null) {
        id = R.id.tv_wish_num_progress;
        break missingId;
      }
      // The cast to ConstraintLayout happens only after every lookup succeeds.
      return new WidgetLiveWishFlipperItemBinding((ConstraintLayout) rootView, giftImage, title,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
