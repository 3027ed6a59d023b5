/*
 * Binds an ad item layout rooted in a ConstraintLayout: bind looks up seventeen child views by id,
 * throws a NullPointerException naming the first one it cannot find, and otherwise passes them all
 * to the private constructor. The constructor keeps the root and five of those views in fields;
 * the other views must exist but are not stored.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemAdActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Still a ViewStub here, found under R.id.iv_big_image; this class never inflates it.
   */
  @NonNull
  public final ViewStub bigImageStub;

  /**
   * Taken from R.id.tv_bottom_close.
   */
  @NonNull
  public final IconFontView bottomCloseIcon;

  /**
   * Taken from R.id.vs_image.
   */
  @NonNull
  public final ViewStub extraStub;

  /**
   * Taken from R.id.iv_top_avatar_verify.
   */
  @NonNull
  public final ViewStub secondaryStub;

  /**
   * Taken from R.id.tv_top_close.
   */
  @NonNull
  public final IconFontView topCloseIcon;

  /**
   * Receives every view that bind found, in bind's lookup order; besides the root it keeps only
   * the two close icons and three ViewStubs, and the other twelve parameters are not stored.
   */
  private ItemAdActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Space bottomSpace,
      @NonNull Barrier brTitleBottom, @NonNull Group ivBottomAvatarGroup,
      @NonNull Group ivRCImageTag, @NonNull CircleImageView ivRcImageTag,
      @NonNull ViewStub ivBigImage, @NonNull ViewStub ivTopAvatarVerify,
      @NonNull TextView tvBottomAdLabel, @NonNull IconFontView tvBottomClose,
      @NonNull TextView tvBottomIntro, @NonNull TextView tvBottomTitleName,
      @NonNull TextView tvRcImageTag, @NonNull TextView tvTopAdLabel, @NonNull IconFontView tvTopClose,
      @NonNull TextView tvTopIntro, @NonNull TextView tvTopTitleName, @NonNull ViewStub vsImage) {
    this.rootView = rootView;
    this.bigImageStub = ivBigImage;
    this.secondaryStub = ivTopAvatarVerify;
    this.bottomCloseIcon = tvBottomClose;
    this.topCloseIcon = tvTopClose;
    this.extraStub = vsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Views are resolved in a fixed order and the lookup stops at the first null, so when several
   * views are absent only the earliest one in this order is reported. Each found view is cast to
   * its declared type, so an id that sits on a view of another class raises ClassCastException
   * rather than the missing-view error.
   */
  @NonNull
  public static ItemAdActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    // The block ends in a return, so control reaches the throw below only through a break.
    missingId: {
      id = R.id.bottom_space;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.br_title_bottom;
      Barrier brTitleBottom = rootView.findViewById(id);
      if (brTitleBottom == null) {
        break missingId;
      }

      id = R.id.iv_bottom_avatar_group;
      Group ivBottomAvatarGroup = rootView.findViewById(id);
      if (ivBottomAvatarGroup == null) {
        break missingId;
      }

      id = R.id.iv_r_c_image_tag;
      Group ivRCImageTag = rootView.findViewById(id);
      if (ivRCImageTag == null) {
        break missingId;
      }

      id = R.id.iv_rc_image_tag;
      CircleImageView ivRcImageTag = rootView.findViewById(id);
      if (ivRcImageTag == null) {
        break missingId;
      }

      id = R.id.iv_big_image;
      ViewStub ivBigImage = rootView.findViewById(id);
      if (ivBigImage == null) {
        break missingId;
      }

      id = R.id.iv_top_avatar_verify;
      ViewStub ivTopAvatarVerify = rootView.findViewById(id);
      if (ivTopAvatarVerify == null) {
        break missingId;
      }

      id = R.id.tv_bottom_ad_label;
      TextView tvBottomAdLabel = rootView.findViewById(id);
      if (tvBottomAdLabel == null) {
        break missingId;
      }

      id = R.id.tv_bottom_close;
      IconFontView tvBottomClose = rootView.findViewById(id);
      if (tvBottomClose == null) {
        break missingId;
      }

      id = R.id.tv_bottom_intro;
      TextView tvBottomIntro = rootView.findViewById(id);
      if (tvBottomIntro == null) {
        break missingId;
      }

      id = R.id.tv_bottom_title_name;
      TextView tvBottomTitleName = rootView.findViewById(id);
      if (tvBottomTitleName == null) {
        break missingId;
      }

      id = R.id.tv_rc_image_tag;
      TextView tvRcImageTag = rootView.findViewById(id);
      if (tvRcImageTag == null) {
        break missingId;
      }

      id = R.id.tv_top_ad_label;
      TextView tvTopAdLabel = rootView.findViewById(id);
      if (tvTopAdLabel == null) {
        break missingId;
      }

      id = R.id.tv_top_close;
      IconFontView tvTopClose = rootView.findViewById(id);
      if (tvTopClose == null) {
        break missingId;
      }

      id = R.id.tv_top_intro;
      TextView tvTopIntro = rootView.findViewById(id);
      if (tvTopIntro == null) {
        break missingId;
      }

      id = R.id.tv_top_title_name;
      TextView tvTopTitleName = rootView.findViewById(id);
      if (tvTopTitleName == null) {
        break missingId;
      }

      id = R.id.vs_image;
      ViewStub vsImage = rootView.findViewById(id);
      if (vsImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ItemAdActivityBinding((ConstraintLayout) rootView, bottomSpace, brTitleBottom,
          ivBottomAvatarGroup, ivRCImageTag, ivRcImageTag, ivBigImage, ivTopAvatarVerify,
          tvBottomAdLabel, tvBottomClose, tvBottomIntro, tvBottomTitleName, tvRcImageTag, tvTopAdLabel,
          tvTopClose, tvTopIntro, tvTopTitleName, vsImage);
    }
    // id still holds the lookup that failed: if every view before tv_top_close is present but that
    // one is not, id equals R.id.tv_top_close and getResourceName returns its full name ending in
    // id/tv_top_close.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked exception surfaces a bad layout at bind time, instead of as a later null
    // dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
