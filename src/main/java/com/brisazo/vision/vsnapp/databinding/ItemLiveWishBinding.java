/*
 * Binds a wish-list row rooted at a ShapeConstraintLayout. bind looks up a gift image, a
 * StudyProgressBar, gift-name text, progress text and a support ShapeTextView by id. The
 * constructor keeps all five views plus the root. Any absent id ends the search with a
 * NullPointerException carrying that id's resource name.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeConstraintLayout;
import com.allen.library.shape.ShapeTextView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar;

public final class ItemLiveWishBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  /**
   * 礼物
   */
  @NonNull
  public final ImageView ivGiftImage;

  /**
   * 进度
   */
  @NonNull
  public final StudyProgressBar progressBar;

  /**
   * 礼物 名
   */
  @NonNull
  public final TextView tvGiftName;

  /**
   * 进度
   */
  @NonNull
  public final TextView tvWishProgress;

  /**
   * 支持
   */
  @NonNull
  public final ShapeTextView tvWishSupport;

  private ItemLiveWishBinding(@NonNull ShapeConstraintLayout root, @NonNull ImageView ivGiftImage,
      @NonNull StudyProgressBar progressBar, @NonNull TextView tvGiftName,
      @NonNull TextView tvWishProgress, @NonNull ShapeTextView tvWishSupport) {
    this.root = root;
    this.ivGiftImage = ivGiftImage;
    this.progressBar = progressBar;
    this.tvGiftName = tvGiftName;
    this.tvWishProgress = tvWishProgress;
    this.tvWishSupport = tvWishSupport;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLiveWishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Field names drop the wish part of the ids: iv_wish_gift_img feeds ivGiftImage,
      // pb_wish_progress feeds progressBar, and tv_wish_gift_name feeds tvGiftName.
      id = R.id.iv_wish_gift_img;
      ImageView ivGiftImage = rootView.findViewById(id);
      if (ivGiftImage == null) {
        break missingId;
      }

      id = R.id.pb_wish_progress;
      StudyProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_wish_gift_name;
      TextView tvGiftName = rootView.findViewById(id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tv_wish_progress;
      TextView tvWishProgress = rootView.findViewById(id);
      if (tvWishProgress == null) {
        break missingId;
      }

      id = R.id.tv_wish_support;
      ShapeTextView tvWishSupport = rootView.findViewById(id);
      if (tvWishSupport == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast throws ClassCastException if the root is
      // not a ShapeConstraintLayout.
      return new ItemLiveWishBinding((ShapeConstraintLayout) rootView, ivGiftImage, progressBar,
          tvGiftName, tvWishProgress, tvWishSupport);
    }
    // For example, a layout missing pb_wish_progress yields a message ending in
    // id/pb_wish_progress, and the three later ids are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
