/*
 * Binds a layout whose root is a ProgressContent to typed fields, so callers reach its cover
 * image, avatar, divider, two Group views, badge and four TextViews without doing their own
 * lookups. The static bind method walks a fixed sequence of ids with findViewById and stops at the
 * first one that yields null. When all are found, it passes every view, plus the root cast to
 * ProgressContent, to the private constructor, and getRoot later returns that same root. A missing
 * view ends bind with a NullPointerException naming the id, so a caller gets either a full binding
 * or none.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentShareBillArticleBinding implements ViewBinding {
  /**
   * Root of the bound tree, set once from the view given to bind and handed back unchanged by
   * getRoot.
   */
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final Group groupTopCommonInfo;

  @NonNull
  public final Group groupTopFissionInfo;

  @NonNull
  public final ImageView imageBadge;

  /**
   * Filled by bind with the root view itself rather than a child lookup, so this is the same
   * object getRoot returns.
   */
  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null;
   * the parameters follow the order in which bind collects the views.
   */
  private FragmentShareBillArticleBinding(@NonNull ProgressContent rootView,
      @NonNull ImageView coverImage, @NonNull Barrier barrierCover, @NonNull BigVAvatar avatar,
      @NonNull View dividerLine, @NonNull Group groupTopCommonInfo,
      @NonNull Group groupTopFissionInfo, @NonNull IconFontView iconDot,
      @NonNull ImageView ivAppName, @NonNull ImageView imageBadge,
      @NonNull ConstraintLayout groupBottomInfo, @NonNull ProgressContent progressContent,
      @NonNull ImageView shareIcon, @NonNull TextView tvSubtitle, @NonNull TextView tvCommonDesc1,
      @NonNull TextView tvCommonDesc2, @NonNull TextView tvContent, @NonNull TextView tvHint,
      @NonNull TextView tvFissionDesc1, @NonNull TextView tvFissionDesc2,
      @NonNull TextView tvFissionHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.avatar = avatar;
    this.dividerLine = dividerLine;
    this.groupTopCommonInfo = groupTopCommonInfo;
    this.groupTopFissionInfo = groupTopFissionInfo;
    this.imageBadge = imageBadge;
    this.progressContent = progressContent;
    this.tvSubtitle = tvSubtitle;
    this.tvContent = tvContent;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  /**
   * Expects the root of this layout; findViewById checks the root and all its descendants, so
   * nesting depth does not matter. Each call builds a new binding.
   */
  @NonNull
  public static FragmentShareBillArticleBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, and only a full
    // pass reaches the return inside. Example: with both coverImage and avatar absent, the break
    // comes at the first check, so only the coverImage id is named.
    missingId: {
      id = 2131361806;
      // findViewById is generic here, so a view with this id but another class fails with
      // ClassCastException on assignment, not with the missing-view error.
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.barrier_cover;
      Barrier barrierCover = rootView.findViewById(id);
      if (barrierCover == null) {
        break missingId;
      }

      id = 2131362194;
      BigVAvatar avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.group_top_common_info;
      Group groupTopCommonInfo = rootView.findViewById(id);
      if (groupTopCommonInfo == null) {
        break missingId;
      }

      id = R.id.group_top_fission_info;
      Group groupTopFissionInfo = rootView.findViewById(id);
      if (groupTopFissionInfo == null) {
        break missingId;
      }

      id = R.id.icon_dot;
      IconFontView iconDot = rootView.findViewById(id);
      if (iconDot == null) {
        break missingId;
      }

      id = R.id.iv_app_name;
      ImageView ivAppName = rootView.findViewById(id);
      if (ivAppName == null) {
        break missingId;
      }

      id = 2131363528;
      ImageView imageBadge = rootView.findViewById(id);
      if (imageBadge == null) {
        break missingId;
      }

      id = 2131363787;
      ConstraintLayout groupBottomInfo = rootView.findViewById(id);
      if (groupBottomInfo == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a ProgressContent throws ClassCastException out
      // of bind, and only after the ten lookups above succeed.
      ProgressContent progressContent = (ProgressContent) rootView;

      id = 2131365135;
      ImageView shareIcon = rootView.findViewById(id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131365332;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_common_desc1;
      TextView tvCommonDesc1 = rootView.findViewById(id);
      if (tvCommonDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_common_desc2;
      TextView tvCommonDesc2 = rootView.findViewById(id);
      if (tvCommonDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = 2131365549;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_fission_desc1;
      TextView tvFissionDesc1 = rootView.findViewById(id);
      if (tvFissionDesc1 == null) {
        break missingId;
      }

      id = R.id.tv_fission_desc2;
      TextView tvFissionDesc2 = rootView.findViewById(id);
      if (tvFissionDesc2 == null) {
        break missingId;
      }

      id = R.id.tv_fission_hint;
      TextView tvFissionHint = rootView.findViewById(id);
      if (tvFissionHint == null) {
        break missingId;
      }

      id = 2131366784;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; this second cast of the root cannot fail
      // because the one above did not.
      return new FragmentShareBillArticleBinding((ProgressContent) rootView, coverImage,
          barrierCover, avatar, dividerLine, groupTopCommonInfo, groupTopFissionInfo, iconDot,
          ivAppName, imageBadge, groupBottomInfo, progressContent, shareIcon, tvSubtitle,
          tvCommonDesc1, tvCommonDesc2, tvContent, tvHint, tvFissionDesc1, tvFissionDesc2,
          tvFissionHint, tvTitle);
    }
    // Resolves the id left by the failing lookup to its resource name for the message;
    // getResourceName throws Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
