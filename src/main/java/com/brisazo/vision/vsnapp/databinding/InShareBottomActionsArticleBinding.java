/*
 * Binds the bottom share-actions layout for articles, rooted in a ConstraintLayout, and exposes
 * the save-card Group and the three LinearLayout action rows. Only bind creates instances. It
 * looks up ten views in a fixed order and builds the binding once all are found; otherwise it
 * throws a NullPointerException naming the first absent view. The root is cast to
 * ConstraintLayout, so it must be one.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class InShareBottomActionsArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Group saveCardGroup;

  @NonNull
  public final LinearLayout shareActionsFirst;

  @NonNull
  public final LinearLayout shareActionsSecond;

  @NonNull
  public final LinearLayout shareActionsThird;

  /**
   * Receives every view that bind found, and keeps the root, the save-card Group and the three
   * action rows in fields.
   */
  private InShareBottomActionsArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group saveCardGroup, @NonNull ImageView ivWechat, @NonNull ImageView ivWechatFriend,
      @NonNull LinearLayout shareActionsFirst, @NonNull LinearLayout shareActionsSecond,
      @NonNull LinearLayout shareActionsThird, @NonNull ImageView shareIconFirst,
      @NonNull ImageView shareIconSecond,
      @NonNull ConstraintLayout tvSaveCard, @NonNull ConstraintLayout tvWechatFriend) {
    this.rootLayout = rootView;
    this.saveCardGroup = saveCardGroup;
    this.shareActionsFirst = shareActionsFirst;
    this.shareActionsSecond = shareActionsSecond;
    this.shareActionsThird = shareActionsThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static InShareBottomActionsArticleBinding bind(@NonNull View rootView) {
    // Setting id before each findViewById keeps the failing identifier available after break
    // leaves the labelled block. If iv_wechat is absent, for example, id still equals
    // R.id.iv_wechat when the message is built.
    int id;
    missingId: {
      id = R.id.group_save_card;
      Group saveCardGroup = rootView.findViewById(R.id.group_save_card);
      if (saveCardGroup == null) {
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

      id = R.id.share_actions_first;
      LinearLayout shareActionsFirst = rootView.findViewById(R.id.share_actions_first);
      if (shareActionsFirst == null) {
        break missingId;
      }

      id = R.id.share_actions_second;
      LinearLayout shareActionsSecond = rootView.findViewById(R.id.share_actions_second);
      if (shareActionsSecond == null) {
        break missingId;
      }

      id = R.id.share_actions_third;
      LinearLayout shareActionsThird = rootView.findViewById(R.id.share_actions_third);
      if (shareActionsThird == null) {
        break missingId;
      }

      id = R.id.share_icon_first;
      ImageView shareIconFirst = rootView.findViewById(R.id.share_icon_first);
      if (shareIconFirst == null) {
        break missingId;
      }

      id = R.id.share_icon_second;
      ImageView shareIconSecond = rootView.findViewById(R.id.share_icon_second);
      if (shareIconSecond == null) {
        break missingId;
      }

      id = R.id.tv_save_card;
      ConstraintLayout tvSaveCard = rootView.findViewById(R.id.tv_save_card);
      if (tvSaveCard == null) {
        break missingId;
      }

      // Unlike the other identifiers here, this one belongs to the camera module's R class, so the
      // layout's view must use that id.
      id = com.brisazo.elderwand.camera.R.id.tv_wechat_friend;
      ConstraintLayout tvWechatFriend = rootView.findViewById(com.brisazo.elderwand.camera.R.id.tv_wechat_friend);
      if (tvWechatFriend == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed. A root of another type then fails
      // with a ClassCastException instead of the missing-view message.
      return new InShareBottomActionsArticleBinding((ConstraintLayout) rootView, saveCardGroup,
          ivWechat, ivWechatFriend, shareActionsFirst, shareActionsSecond, shareActionsThird,
          shareIconFirst, shareIconSecond, tvSaveCard, tvWechatFriend);
    }
    // The resource name, for example package:id/share_icon_first, is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
