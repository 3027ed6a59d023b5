/*
 * Inflates R.layout.item_appraise_content and binds its six child views into public fields.
 * inflate always inflates detached, optionally adds the view to the parent, and then hands it to
 * bind. bind looks the views up in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.brisazo.vision.vsnapp.support.widget.TagLayout;

public final class ItemAppraiseContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * From R.id.iv_avatar.
   */
  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final TextView contentText;

  /**
   * From R.id.rb_appraise_result.
   */
  @NonNull
  public final AppCompatRatingBar ratingBar;

  /**
   * Holds the TextView with id tv_rating; the field name does not follow the id.
   */
  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TagLayout tagLayout;

  @NonNull
  public final TextView timeText;

  private ItemAppraiseContentBinding(@NonNull ConstraintLayout rootView, @NonNull BigVAvatar iv_avatar,
      @NonNull AppCompatRatingBar ratingBar, @NonNull TagLayout tagLayout,
      @NonNull TextView contentText, @NonNull TextView tvRating, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatar = iv_avatar;
    this.ratingBar = ratingBar;
    this.tagLayout = tagLayout;
    this.contentText = contentText;
    this.secondaryText = tvRating;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppraiseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself rather than the parent,
    // which is what bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_appraise_content, parent, false);
    // parent must not be null on this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing-view exception leaves the root already
    // attached to parent.
    return bind(root);
  }

  /**
   * The lookup order is iv_avatar, rb_appraise_result, tag_layout, tv_content, tv_rating, tv_time;
   * for a layout that lacks both tv_content and tv_time, the error names tv_content.
   */
  @NonNull
  public static ItemAppraiseContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      BigVAvatar iv_avatar = rootView.findViewById(id);
      if (iv_avatar == null) {
        break missingId;
      }

      id = R.id.rb_appraise_result;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      TagLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ItemAppraiseContentBinding((ConstraintLayout) rootView, iv_avatar, ratingBar,
          tagLayout, contentText, tvRating, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
