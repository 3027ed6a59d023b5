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

/**
 * Holds the eleven views of one goods rating row, all required; bind fails on the first one it
 * cannot find.
 */
public final class ItemGoodsRatingRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHotGold;

  @NonNull
  public final ImageView ivHotRed;

  @NonNull
  public final AppCompatRatingBar rbAppraise;

  @NonNull
  public final TextView tvAppraiseCount;

  @NonNull
  public final TextView tvAppraiseScore;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvBadge2;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final ShapeTextView tvTag;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvInfo2;

  /**
   * Private; only bind creates instances, passing views in the same order as the lookups.
   */
  private ItemGoodsRatingRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHotGold, @NonNull ImageView ivHotRed,
      @NonNull AppCompatRatingBar rbAppraise, @NonNull TextView tvAppraiseCount,
      @NonNull TextView tvAppraiseScore, @NonNull TextView tvBadge, @NonNull TextView tvBadge2,
      @NonNull TextView tvPrice, @NonNull ShapeTextView tvTag, @NonNull TextView tvInfo,
      @NonNull TextView tvInfo2) {
    this.rootView = rootView;
    this.ivHotGold = ivHotGold;
    this.ivHotRed = ivHotRed;
    this.rbAppraise = rbAppraise;
    this.tvAppraiseCount = tvAppraiseCount;
    this.tvAppraiseScore = tvAppraiseScore;
    this.tvBadge = tvBadge;
    this.tvBadge2 = tvBadge2;
    this.tvPrice = tvPrice;
    this.tvTag = tvTag;
    this.tvInfo = tvInfo;
    this.tvInfo2 = tvInfo2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so the error always names the earliest missing view, not all of
   * them.
   */
  @NonNull
  public static ItemGoodsRatingRankBinding bind(@NonNull android.view.View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error below.
    int id;
    missingId: {
      // The same raw id appears in other bindings here; each binding searches only its own view
      // tree, so they do not clash.
      id = 2131363528;
      ImageView ivHotGold = rootView.findViewById(id);
      if (ivHotGold == null) {
        break missingId;
      }

      id = 2131363661;
      ImageView ivHotRed = rootView.findViewById(id);
      if (ivHotRed == null) {
        break missingId;
      }

      id = R.id.rb_appraise;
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

      // tvBadge and tvBadge2 come from two distinct raw ids; swapping the values would swap which
      // text lands in each field.
      id = 2131365987;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      id = 2131366190;
      TextView tvBadge2 = rootView.findViewById(id);
      if (tvBadge2 == null) {
        break missingId;
      }

      // This id comes from the R class of another package, so that module's resources must be
      // merged into the app.
      id = com.brisazo.roboadvisor.R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = 2131366375;
      // The view found with this id must be a ShapeTextView; a plain TextView would fail the cast.
      ShapeTextView tvTag = rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      id = 2131366784;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      // Final lookup; once it passes, all eleven views exist and the binding is built.
      id = 2131366930;
      TextView tvInfo2 = rootView.findViewById(id);
      if (tvInfo2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, as getRoot declares.
      return new ItemGoodsRatingRankBinding((ConstraintLayout) rootView, ivHotGold, ivHotRed,
          rbAppraise, tvAppraiseCount, tvAppraiseScore, tvBadge, tvBadge2, tvPrice, tvTag, tvInfo,
          tvInfo2);
    }
    // getResourceName needs an id the resources know; the message then carries its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
