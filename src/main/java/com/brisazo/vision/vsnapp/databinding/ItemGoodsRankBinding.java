/*
 * Binds the views of a ranked goods row laid out in a ConstraintLayout: a divider, a rounded
 * avatar image, a ranking icon, a rating bar and four text views. bind looks up each view by id
 * under the given root in field order and stops at the first id that finds nothing. That stop
 * raises a NullPointerException carrying the id's resource name. Only when all eight lookups
 * succeed does it cast the root and build the binding. Callers then read the public final fields
 * and attach the layout from getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.vsnapp.R;

public final class ItemGoodsRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final ImageView ivRanking;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView textExtra;

  @NonNull
  public final TextView tvRatingCount;

  @NonNull
  public final TextView tvRatingValue;

  @NonNull
  public final TextView textPrimary;

  private ItemGoodsRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomDivider, @NonNull RoundedImageView avatarImage, @NonNull ImageView ivRanking,
      @NonNull RatingBar ratingBar, @NonNull TextView textExtra, @NonNull TextView tvRatingCount,
      @NonNull TextView tvRatingValue, @NonNull TextView textPrimary) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.avatarImage = avatarImage;
    this.ivRanking = ivRanking;
    this.ratingBar = ratingBar;
    this.textExtra = textExtra;
    this.tvRatingCount = tvRatingCount;
    this.tvRatingValue = tvRatingValue;
    this.textPrimary = textPrimary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The order of the lookups sets which id is reported when several views are missing. If both the
   * rating bar and the rating count are absent, the loop stops at the rating bar, and the count is
   * never searched.
   */
  @NonNull
  public static ItemGoodsRankBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error below.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = 2131363528;
      // The target type is inferred from this assignment, so a view with this id that is not a
      // RoundedImageView throws ClassCastException instead of reaching the missing-view error.
      RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      ImageView ivRanking = rootView.findViewById(id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = 2131365515;
      TextView textExtra = rootView.findViewById(id);
      if (textExtra == null) {
        break missingId;
      }

      id = R.id.tv_rating_count;
      TextView tvRatingCount = rootView.findViewById(id);
      if (tvRatingCount == null) {
        break missingId;
      }

      id = R.id.tv_rating_value;
      TextView tvRatingValue = rootView.findViewById(id);
      if (tvRatingValue == null) {
        break missingId;
      }

      id = 2131366784;
      TextView textPrimary = rootView.findViewById(id);
      if (textPrimary == null) {
        break missingId;
      }

      // Reached only when every local is non-null. The cast needs the passed view itself to be a
      // ConstraintLayout; any other root type throws ClassCastException.
      return new ItemGoodsRankBinding((ConstraintLayout) rootView, bottomDivider, avatarImage,
          ivRanking, ratingBar, textExtra, tvRatingCount, tvRatingValue, textPrimary);
    }
    // Control arrives here only through a break, so id still holds the id whose lookup returned
    // null. getResourceName converts it to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
