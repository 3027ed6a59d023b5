/*
 * Binds a ConstraintLayout section to typed fields: an author-notice marquee, a publish container,
 * creation rows built from MineItemView, and several titles and icons. bind looks up fifteen views
 * by id in a fixed order, stops at the first null and throws a NullPointerException with that id's
 * resource name. The root is cast twice, once as the binding's root and once as the main argument.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeLinearLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.MineItemView;
import com.sunfusheng.marqueeview.MarqueeView;

public final class InMineCreationCenterLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View authorNoticeClickView;

  /**
   * As a ConstraintLayout Group, changing its visibility changes the visibility of every view it
   * references at once.
   */
  @NonNull
  public final Group authorNoticeGroup;

  @NonNull
  public final MarqueeView authorNoticeRoll;

  @NonNull
  public final ShapeLinearLayout containerPublish;

  @NonNull
  public final View creationContainer;

  @NonNull
  public final View creationLine;

  @NonNull
  public final MineItemView creationProfile;

  @NonNull
  public final MineItemView dataCenter;

  @NonNull
  public final MineItemView gupaiCollege;

  @NonNull
  public final MineItemView productManage;

  /**
   * Arguments must arrive in exactly this order, and bind's call follows it: the root first, then
   * the views in lookup order, with main placed right after containerPublish.
   */
  private InMineCreationCenterLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull View authorNoticeClickView, @NonNull MarqueeView authorNoticeRoll,
      @NonNull ShapeLinearLayout containerPublish, @NonNull ConstraintLayout main,
      @NonNull View creationContainer, @NonNull View creationLine,
      @NonNull MineItemView creationProfile, @NonNull MineItemView dataCenter,
      @NonNull Group authorNoticeGroup, @NonNull MineItemView gupaiCollege,
      @NonNull IconFontView iconAuthorNoticeMore, @NonNull IconFontView ifvCreationMore,
      @NonNull MineItemView productManage, @NonNull TextView tvAuthorNoticeMore,
      @NonNull TextView tvCreationTitle, @NonNull TextView tvNoticeTitle) {
    this.root = root;
    this.authorNoticeClickView = authorNoticeClickView;
    this.authorNoticeRoll = authorNoticeRoll;
    this.containerPublish = containerPublish;
    this.creationContainer = creationContainer;
    this.creationLine = creationLine;
    this.creationProfile = creationProfile;
    this.dataCenter = dataCenter;
    this.authorNoticeGroup = authorNoticeGroup;
    this.gupaiCollege = gupaiCollege;
    this.productManage = productManage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InMineCreationCenterLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // earliest one. For example, with author_notice_roll and tv_notice_title both missing, only
      // author_notice_roll is reported.
      id = R.id.author_notice_click_view;
      View authorNoticeClickView = rootView.findViewById(id);
      if (authorNoticeClickView == null) {
        break missingId;
      }

      id = R.id.author_notice_roll;
      MarqueeView authorNoticeRoll = rootView.findViewById(id);
      if (authorNoticeRoll == null) {
        break missingId;
      }

      id = R.id.container_publish;
      ShapeLinearLayout containerPublish = rootView.findViewById(id);
      if (containerPublish == null) {
        break missingId;
      }

      // main is the root cast again rather than a lookup, so it can never be the missing view. The
      // cast sits among the lookups, so a root of another type throws ClassCastException even if
      // later views are also absent.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.creation_container;
      View creationContainer = rootView.findViewById(id);
      if (creationContainer == null) {
        break missingId;
      }

      id = R.id.creation_line;
      View creationLine = rootView.findViewById(id);
      if (creationLine == null) {
        break missingId;
      }

      id = R.id.creation_profile;
      MineItemView creationProfile = rootView.findViewById(id);
      if (creationProfile == null) {
        break missingId;
      }

      id = R.id.data_center;
      MineItemView dataCenter = rootView.findViewById(id);
      if (dataCenter == null) {
        break missingId;
      }

      // The Group is resolved like any other view, so a layout without group_author_notice fails
      // here even though a Group draws nothing itself.
      id = R.id.group_author_notice;
      Group authorNoticeGroup = rootView.findViewById(id);
      if (authorNoticeGroup == null) {
        break missingId;
      }

      id = R.id.gupai_college;
      MineItemView gupaiCollege = rootView.findViewById(id);
      if (gupaiCollege == null) {
        break missingId;
      }

      id = R.id.icon_author_notice_more;
      IconFontView iconAuthorNoticeMore = rootView.findViewById(id);
      if (iconAuthorNoticeMore == null) {
        break missingId;
      }

      id = R.id.ifv_creation_more;
      IconFontView ifvCreationMore = rootView.findViewById(id);
      if (ifvCreationMore == null) {
        break missingId;
      }

      id = R.id.product_manage;
      MineItemView productManage = rootView.findViewById(id);
      if (productManage == null) {
        break missingId;
      }

      id = R.id.tv_author_notice_more;
      TextView tvAuthorNoticeMore = rootView.findViewById(id);
      if (tvAuthorNoticeMore == null) {
        break missingId;
      }

      id = R.id.tv_creation_title;
      TextView tvCreationTitle = rootView.findViewById(id);
      if (tvCreationTitle == null) {
        break missingId;
      }

      id = R.id.tv_notice_title;
      TextView tvNoticeTitle = rootView.findViewById(id);
      if (tvNoticeTitle == null) {
        break missingId;
      }

      // Several arguments share a type, such as the four MineItemView rows and the two
      // IconFontView icons. Swapping two of them would still compile but would bind the wrong
      // view.
      return new InMineCreationCenterLayoutBinding((ConstraintLayout) rootView, authorNoticeClickView, authorNoticeRoll, containerPublish, main, creationContainer, creationLine, creationProfile, dataCenter, authorNoticeGroup, gupaiCollege, iconAuthorNoticeMore, ifvCreationMore, productManage, tvAuthorNoticeMore, tvCreationTitle, tvNoticeTitle);
    }
    // getResourceName turns the last id tried into its package-qualified resource name for the
    // message, for example one ending in id/tv_notice_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
