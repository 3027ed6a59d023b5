/*
 * Binds the views of a goods rating row laid out in a ConstraintLayout: two images, an
 * AppCompatRatingBar, a ShapeTextView tag and seven text views for counts, score, live status,
 * prices, title and user info. bind looks up all eleven by id under the given root in field order,
 * and the first missing one stops the search. A missing view raises a NullPointerException that
 * names its resource. Only a complete set reaches the private constructor, so the public final
 * fields are never null. getRoot returns the root for callers to attach.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;

public final class ItemGoodsRatingRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final AppCompatRatingBar rbAppraise;

  @NonNull
  public final TextView tvAppraiseCount;

  @NonNull
  public final TextView tvAppraiseScore;

  @NonNull
  public final TextView tvLiveStatus;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ShapeTextView tvPromotionTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * Only bind calls this, after all eleven lookups have succeeded, so each field holds a view
   * found under rootView.
   */
  private ItemGoodsRatingRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconOne, @NonNull ImageView ivRank,
      @NonNull AppCompatRatingBar rbAppraise, @NonNull TextView tvAppraiseCount,
      @NonNull TextView tvAppraiseScore, @NonNull TextView tvLiveStatus, @NonNull TextView tvOriginPrice,
      @NonNull TextView tvPrice, @NonNull ShapeTextView tvPromotionTag, @NonNull TextView tvTitle,
      @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.ivRank = ivRank;
    this.rbAppraise = rbAppraise;
    this.tvAppraiseCount = tvAppraiseCount;
    this.tvAppraiseScore = tvAppraiseScore;
    this.tvLiveStatus = tvLiveStatus;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPrice = tvPrice;
    this.tvPromotionTag = tvPromotionTag;
    this.tvTitle = tvTitle;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The eleven lookups share one id variable, and a break leaves it at the failing id. For
   * example, if icon_one and iv_rank are found but rb_appraise is not, id stays R.id.rb_appraise
   * and the later eight views are never looked up.
   */
  @NonNull
  public static ItemGoodsRatingRankBinding bind(@NonNull android.view.View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error below.
    int id;
    missingId: {
      id = R.id.icon_one;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = rootView.findViewById(id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.rb_appraise;
      // The assignment fixes the cast type, so a view with this id that is not an
      // AppCompatRatingBar throws ClassCastException here rather than the missing-view error.
      AppCompatRatingBar rbAppraise = rootView.findViewById(id);
      if (rbAppraise == null) {
        break missingId;
      }

      id = R.id.tv_appraise_count;
      TextView tvAppraiseCount = rootView.findViewById(id);
      if (tvAppraiseCount == null) {
        break missingId;
      }

      id = R.id.tv_appraise_score;
      TextView tvAppraiseScore = rootView.findViewById(id);
      if (tvAppraiseScore == null) {
        break missingId;
      }

      id = R.id.tv_live_status;
      TextView tvLiveStatus = rootView.findViewById(id);
      if (tvLiveStatus == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = rootView.findViewById(id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = com.brisazo.roboadvisor.R.id.tv_price;
      // This lookup uses an id from a different generated R class than the other lookups, yet it
      // still searches under the same root.
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_promotion_tag;
      // A view with this id must be a ShapeTextView; any other TextView type fails the implicit
      // cast with ClassCastException.
      ShapeTextView tvPromotionTag = rootView.findViewById(id);
      if (tvPromotionTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = rootView.findViewById(id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null. The cast requires the root passed to bind to
      // be a ConstraintLayout, otherwise ClassCastException is thrown.
      return new ItemGoodsRatingRankBinding((ConstraintLayout) rootView, iconOne, ivRank,
          rbAppraise, tvAppraiseCount, tvAppraiseScore, tvLiveStatus, tvOriginPrice, tvPrice, tvPromotionTag, tvTitle,
          tvUserInfo);
    }
    // id holds the first id that findViewById did not find, and getResourceName turns it into the
    // full resource name added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
