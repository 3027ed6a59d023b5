/*
 * Inflates or binds a ShapeConstraintLayout-rooted layout holding an ImageView, a
 * LiveWishViewFlipper and a StudyProgressBar, each exposed as a final field. inflate passes the
 * new tree to bind, which finds the three children in order and throws on the first absent one. As
 * a result, no partly filled binding is ever returned.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.room.widget.wish.LiveWishViewFlipper;
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar;

public final class WidgetLiveWishViewBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ImageView animView;

  @NonNull
  public final LiveWishViewFlipper flipper;

  @NonNull
  public final StudyProgressBar progressBar;

  private WidgetLiveWishViewBinding(@NonNull ShapeConstraintLayout root,
      @NonNull ImageView animView, @NonNull LiveWishViewFlipper flipper,
      @NonNull StudyProgressBar progressBar) {
    this.root = root;
    this.animView = animView;
    this.flipper = flipper;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetLiveWishViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. addView attaches
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_live_wish_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLiveWishViewBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the shared error below.
    int id;
    missingId: {
      ImageView animView = rootView.findViewById(R.id.live_wish_show_anim_view);
      if (animView == null) {
        id = R.id.live_wish_show_anim_view;
        break missingId;
      }
      // Reached only when live_wish_show_anim_view was found; a missing flipper sets id to
      // live_wish_view_flipper and skips the progress bar lookup.
      LiveWishViewFlipper flipper = rootView.findViewById(R.id.live_wish_view_flipper);
      if (flipper == null) {
        id = R.id.live_wish_view_flipper;
        break missingId;
      }
      StudyProgressBar progressBar = rootView.findViewById(R.id.pb_wish_progress);
      if (progressBar == null) {
        id = R.id.pb_wish_progress;
        break missingId;
      }
      // The cast to ShapeConstraintLayout comes after all lookups, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new WidgetLiveWishViewBinding((ShapeConstraintLayout) rootView, animView, flipper,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
