/*
 * Binds a ranking-list row rooted at a ConstraintLayout. bind looks up ten views by id in a fixed
 * order and leaves the labeled block at the first one not found, so the thrown
 * NullPointerException names that id. If all are present, it casts the root and builds the
 * binding. The barrier and the icon-font divider count toward that check, while eight of the views
 * are kept as public final fields next to the root.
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
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.ItalicTextView;

/**
 * 排行榜
 */
public final class ItemLiveRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * 名字
   */
  @NonNull
  public final TextView tvAnchorName;

  /**
   * 分割线
   */
  @NonNull
  public final View bottomDivider;

  /**
   * 头像
   */
  @NonNull
  public final RoundedImageView ivAvatar;

  /**
   * 排名
   */
  @NonNull
  public final ImageView ivRanking;

  /**
   * 人气
   */
  @NonNull
  public final TextView tvRenQi;

  /**
   * 直播状态
   */
  @NonNull
  public final FrameAnimationView tvLivingState;

  @NonNull
  public final ItalicTextView tvItalic;

  @NonNull
  public final TextView tvExtra;

  /**
   * Parameters follow the same order as the lookups in bind, so every view bind finds is handed
   * over in one call.
   */
  private ItemLiveRankBinding(@NonNull ConstraintLayout root, @NonNull TextView tvAnchorName,
      @NonNull Barrier barrierRanking, @NonNull View bottomDivider,
      @NonNull IconFontView ifvDivider, @NonNull RoundedImageView ivAvatar,
      @NonNull ImageView ivRanking, @NonNull TextView tvRenQi,
      @NonNull FrameAnimationView tvLivingState, @NonNull ItalicTextView tvItalic,
      @NonNull TextView tvExtra) {
    this.root = root;
    this.tvAnchorName = tvAnchorName;
    this.bottomDivider = bottomDivider;
    this.ivAvatar = ivAvatar;
    this.ivRanking = ivRanking;
    this.tvRenQi = tvRenQi;
    this.tvLivingState = tvLivingState;
    this.tvItalic = tvItalic;
    this.tvExtra = tvExtra;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLiveRankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Field names and ids differ here: anchor_name feeds tvAnchorName and, below, ren_qi feeds
      // tvRenQi. To find these views in the layout, search by id, not by field name.
      id = R.id.anchor_name;
      TextView tvAnchorName = rootView.findViewById(id);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.barrier_ranking;
      Barrier barrierRanking = rootView.findViewById(id);
      if (barrierRanking == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.ifv_divider;
      IconFontView ifvDivider = rootView.findViewById(id);
      if (ifvDivider == null) {
        break missingId;
      }

      id = 2131363528;
      RoundedImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      ImageView ivRanking = rootView.findViewById(id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.ren_qi;
      TextView tvRenQi = rootView.findViewById(id);
      if (tvRenQi == null) {
        break missingId;
      }

      // This id must resolve to a FrameAnimationView. A view of another type at this id causes a
      // ClassCastException at this assignment rather than the missing-view exception.
      id = R.id.tv_living_state;
      FrameAnimationView tvLivingState = rootView.findViewById(id);
      if (tvLivingState == null) {
        break missingId;
      }

      id = R.id.tv_italic;
      ItalicTextView tvItalic = rootView.findViewById(id);
      if (tvItalic == null) {
        break missingId;
      }

      id = R.id.tv_extra;
      TextView tvExtra = rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      return new ItemLiveRankBinding((ConstraintLayout) rootView, tvAnchorName, barrierRanking,
          bottomDivider, ifvDivider, ivAvatar, ivRanking, tvRenQi, tvLivingState, tvItalic,
          tvExtra);
    }
    // id holds the lookup that failed. For example, if tv_italic is missing, the message ends in
    // id/tv_italic and tv_extra is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
