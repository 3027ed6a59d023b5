/*
 * Binds the widget_image_switcher_container layout, a ConstraintLayout root with two
 * CircleImageViews, an ImageSwitcher, a TextView and the View vRankBg. inflate builds the view
 * tree from that layout resource and passes its root to bind, which looks up each child by id and
 * throws on the first one not found. Callers drive the switcher, text and vRankBg through the
 * public final fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class WidgetImageSwitcherContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageSwitcher imageSwitcher;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View vRankBg;

  private WidgetImageSwitcherContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView civAvatarNext, @NonNull CircleImageView civAvatarPrev,
      @NonNull ImageSwitcher imageSwitcher, @NonNull TextView textView,
      @NonNull View vRankBg) {
    this.rootView = rootView;
    this.imageSwitcher = imageSwitcher;
    this.textView = textView;
    this.vRankBg = vRankBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetImageSwitcherContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs as its lookup root; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.widget_image_switcher_container, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetImageSwitcherContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are absent the exception names
      // civ_avatar_next before any later id.
      id = R.id.civ_avatar_next;
      CircleImageView civAvatarNext = rootView.findViewById(id);
      if (civAvatarNext == null) {
        break missingId;
      }

      id = R.id.civ_avatar_prev;
      CircleImageView civAvatarPrev = rootView.findViewById(id);
      if (civAvatarPrev == null) {
        break missingId;
      }

      id = R.id.image_switcher;
      ImageSwitcher imageSwitcher = rootView.findViewById(id);
      if (imageSwitcher == null) {
        break missingId;
      }

      id = 2131366487;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.v_rank_bg;
      View vRankBg = rootView.findViewById(id);
      if (vRankBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WidgetImageSwitcherContainerBinding((ConstraintLayout) rootView, civAvatarNext,
          civAvatarPrev, imageSwitcher, textView, vRankBg);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
