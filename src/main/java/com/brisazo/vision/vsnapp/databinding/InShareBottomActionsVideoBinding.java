/*
 * Binds the bottom action bar of a share layout, where some views may be absent and others are
 * required. bind looks up each child under the given root. The group, collection icon, the
 * collection, dislike and speed containers, and the speed text are fetched without a check and may
 * be null, matching their @Nullable fields. The share-link icon, both wechat icons, ll_container,
 * both share icons and both share rows must all be present, or bind throws a NullPointerException
 * naming the first one missing. The root is cast to ConstraintLayout.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

public final class InShareBottomActionsVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @Nullable
  public final Group groupVideoAction;

  @Nullable
  public final IconFontView iconCollection;

  @Nullable
  public final LinearLayout llCollectionContainer;

  @Nullable
  public final LinearLayout llDislikeContainer;

  @Nullable
  public final LinearLayout llSpeedContainer;

  @Nullable
  public final TextView tvVideoSpeed;

  private InShareBottomActionsVideoBinding(@NonNull ConstraintLayout root,
      @Nullable Group groupVideoAction, @Nullable IconFontView iconCollection,
      @NonNull ImageView iconShareLink, @NonNull ImageView ivWechat,
      @NonNull ImageView ivWechatFriend, @Nullable LinearLayout llCollectionContainer,
      @NonNull ConstraintLayout bottomActionsContainer, @Nullable LinearLayout llDislikeContainer,
      @Nullable LinearLayout llSpeedContainer, @NonNull ImageView ivShareFirst,
      @NonNull ImageView ivShareSecond, @Nullable TextView tvVideoSpeed,
      @NonNull ConstraintLayout actionRowFirst, @NonNull ConstraintLayout actionRowSecond) {
    this.root = root;
    this.groupVideoAction = groupVideoAction;
    this.iconCollection = iconCollection;
    this.llCollectionContainer = llCollectionContainer;
    this.llDislikeContainer = llDislikeContainer;
    this.llSpeedContainer = llSpeedContainer;
    this.tvVideoSpeed = tvVideoSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InShareBottomActionsVideoBinding bind(@NonNull View rootView) {
    // Assigned only before the required lookups, so the error path can report only a required
    // view, never an optional one.
    int id;
    missingId: {
      // Optional views are looked up without touching id, because a null result here is accepted
      // and never reported.
      Group groupVideoAction = rootView.findViewById(R.id.group_video_action);
      IconFontView iconCollection = rootView.findViewById(R.id.icon_collection);
      id = R.id.icon_share_link;
      ImageView iconShareLink = rootView.findViewById(R.id.icon_share_link);
      // Each required lookup exits the labeled block on null, skipping every later lookup and the
      // return.
      if (iconShareLink == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = rootView.findViewById(R.id.iv_wechat);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.iv_wechat_friend;
      ImageView ivWechatFriend = rootView.findViewById(R.id.iv_wechat_friend);
      if (ivWechatFriend == null) {
        break missingId;
      }

      // An optional lookup placed between required ones. Its position does not affect which
      // required ID gets reported.
      LinearLayout llCollectionContainer = rootView.findViewById(R.id.ll_collection_container);
      id = R.id.ll_container;
      ConstraintLayout bottomActionsContainer = rootView.findViewById(R.id.ll_container);
      if (bottomActionsContainer == null) {
        break missingId;
      }

      LinearLayout llDislikeContainer = rootView.findViewById(R.id.ll_dislike_container);
      LinearLayout llSpeedContainer = rootView.findViewById(R.id.ll_speed_container);
      id = R.id.mIvShareFirst;
      ImageView ivShareFirst = rootView.findViewById(R.id.mIvShareFirst);
      if (ivShareFirst == null) {
        break missingId;
      }

      id = R.id.mIvShareSecond;
      ImageView ivShareSecond = rootView.findViewById(R.id.mIvShareSecond);
      if (ivShareSecond == null) {
        break missingId;
      }

      TextView tvVideoSpeed = rootView.findViewById(R.id.tv_video_speed);
      id = R.id.mShareRowFirst;
      ConstraintLayout actionRowFirst = rootView.findViewById(R.id.mShareRowFirst);
      if (actionRowFirst == null) {
        break missingId;
      }

      id = R.id.mShareRowSecond;
      ConstraintLayout actionRowSecond = rootView.findViewById(R.id.mShareRowSecond);
      if (actionRowSecond == null) {
        break missingId;
      }

      // The cast happens only after every required view is found. A rootView that is not a
      // ConstraintLayout therefore throws ClassCastException here, not the missing-view error.
      return new InShareBottomActionsVideoBinding((ConstraintLayout) rootView, groupVideoAction,
          iconCollection, iconShareLink, ivWechat, ivWechatFriend, llCollectionContainer,
          bottomActionsContainer, llDislikeContainer, llSpeedContainer, ivShareFirst, ivShareSecond,
          tvVideoSpeed, actionRowFirst, actionRowSecond);
    }
    // Reached only through a break, when id holds the first required ID whose lookup returned
    // null. getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
