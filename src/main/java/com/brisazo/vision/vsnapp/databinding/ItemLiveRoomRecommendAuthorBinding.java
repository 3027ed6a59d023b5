/*
 * Binds a recommended-author item rooted at a ConstraintLayout. bind resolves a follow container,
 * follow group, avatar, spacer, follow label, click area and nickname by id, then passes them all
 * to the constructor. The constructor stores each of them except the container as public final
 * fields next to the root returned by getRoot.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeFrameLayout;
import com.brisazo.vision.vsnapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 直播间推荐作者 item
 */
public final class ItemLiveRoomRecommendAuthorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * 关注组
   */
  @NonNull
  public final Group followGroup;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * 用于间隔
   */
  @NonNull
  public final Space bottomSpace;

  /**
   * 关注
   */
  @NonNull
  public final TextView tvFollowLabel;

  @NonNull
  public final View followClickArea;

  @NonNull
  public final TextView tvNickName;

  /**
   * The nickname is assigned first, out of parameter order. Each field is final and set exactly
   * once, so the order of these assignments has no effect.
   */
  private ItemLiveRoomRecommendAuthorBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeFrameLayout flFollowContainer, @NonNull Group followGroup,
      @NonNull CircleImageView ivAvatar, @NonNull Space bottomSpace,
      @NonNull TextView tvFollowLabel, @NonNull View followClickArea,
      @NonNull TextView tvNickName) {
    this.root = root;
    this.tvNickName = tvNickName;
    this.followGroup = followGroup;
    this.ivAvatar = ivAvatar;
    this.bottomSpace = bottomSpace;
    this.tvFollowLabel = tvFollowLabel;
    this.followClickArea = followClickArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Requires seven children, in the order shown. The first one missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static ItemLiveRoomRecommendAuthorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_follow_container;
      ShapeFrameLayout flFollowContainer = rootView.findViewById(id);
      if (flFollowContainer == null) {
        break missingId;
      }

      id = R.id.follow_group;
      Group followGroup = rootView.findViewById(id);
      if (followGroup == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Field names do not mirror ids here: space_bottom feeds bottomSpace and, below,
      // v_follow_click_area feeds followClickArea, so look up these views in the layout by id.
      id = R.id.space_bottom;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.tv_follow_label;
      TextView tvFollowLabel = rootView.findViewById(id);
      if (tvFollowLabel == null) {
        break missingId;
      }

      id = R.id.v_follow_click_area;
      View followClickArea = rootView.findViewById(id);
      if (followClickArea == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the item's root is any other
      // type, even when every child was found.
      return new ItemLiveRoomRecommendAuthorBinding((ConstraintLayout) rootView, flFollowContainer,
          followGroup, ivAvatar, bottomSpace, tvFollowLabel, followClickArea, tvNickName);
    }
    // For example, if tv_follow_label is absent, neither v_follow_click_area nor tv_nick_name is
    // searched, and the message ends in id/tv_follow_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
