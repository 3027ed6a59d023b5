/*
 * Binds a ranked-video row whose root is a ConstraintLayout. bind looks up each child in a fixed
 * order, including a layout Barrier, and returns a binding that exposes the cover images, ranking
 * icon, rank text, title and watch-count views. Any missing child ends the lookups with a
 * NullPointerException that names that child's resource.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ItalicTextView;

public final class ItemVideoRankBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RoundedImageView cover;

  @NonNull
  public final ImageView horizontalCover;

  @NonNull
  public final ImageView rankingIcon;

  @NonNull
  public final ItalicTextView rankText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView watchCountText;

  /**
   * The constructor is private, so every instance comes from bind after all of its lookups have
   * passed.
   */
  private ItemVideoRankBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierRanking,
      @NonNull View bottomDivider, @NonNull RoundedImageView cover,
      @NonNull ImageView horizontalCover, @NonNull ImageView rankingIcon,
      @NonNull ItalicTextView rankText, @NonNull TextView titleText,
      @NonNull TextView watchCountText) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.cover = cover;
    this.horizontalCover = horizontalCover;
    this.rankingIcon = rankingIcon;
    this.rankText = rankText;
    this.titleText = titleText;
    this.watchCountText = watchCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed; for example, if iv_cover is absent,
    // barrier_ranking and bottom_divider are found first and the message names iv_cover.
    missingId: {
      id = R.id.barrier_ranking;
      // The Barrier counts as a required view: a layout lacking barrier_ranking fails here, before
      // any other child is checked.
      Barrier barrierRanking = rootView.findViewById(id);
      if (barrierRanking == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundedImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_horizontal_cover;
      ImageView horizontalCover = rootView.findViewById(id);
      if (horizontalCover == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      ImageView rankingIcon = rootView.findViewById(id);
      if (rankingIcon == null) {
        break missingId;
      }

      id = R.id.rank_text;
      ItalicTextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This id is read from the com.tencent.liteav.demo.play R class, not this app's R, so the
      // layout's TextView must carry that module's id.
      id = com.tencent.liteav.demo.play.R.id.tv_watch_count;
      TextView watchCountText = rootView.findViewById(id);
      if (watchCountText == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here after every lookup has passed.
      return new ItemVideoRankBinding((ConstraintLayout) rootView, barrierRanking, bottomDivider,
          cover, horizontalCover, rankingIcon, rankText, titleText, watchCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
