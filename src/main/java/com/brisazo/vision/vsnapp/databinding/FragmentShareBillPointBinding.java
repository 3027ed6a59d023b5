/*
 * Binds a layout with a ConstraintLayout root to typed fields for its cover image, avatar,
 * divider, two LinearLayout containers and five TextViews. The static bind method looks up
 * eighteen ids in turn with findViewById, stopping at the first null result, and casts the root
 * itself to ConstraintLayout along the way. With every view found, it passes them all to the
 * private constructor, and getRoot returns the root given to bind. A missing view raises a
 * NullPointerException that names its id, so a caller never holds a partial binding.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.iconfont.IconFontView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;

public final class FragmentShareBillPointBinding implements ViewBinding {
  /**
   * Root of the bound tree, the same object bind also passes as containerRoot; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final BigVAvatar avatar;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout llPictureContainer;

  @NonNull
  public final LinearLayout llTopicContainer;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvStockPercent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvValue;

  /**
   * Private, so only bind creates instances, after checking every looked-up argument for null;
   * containerRoot and rootView both arrive as the one root view.
   */
  private FragmentShareBillPointBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull Barrier barrierBottom, @NonNull IconFontView iconDot,
      @NonNull ImageView ivAppName, @NonNull BigVAvatar avatar,
      @NonNull ConstraintLayout containerRoot, @NonNull View dividerLine,
      @NonNull LinearLayout llPictureContainer, @NonNull LinearLayout llTopicContainer,
      @NonNull Space spaceMinHeight, @NonNull ImageView shareIcon, @NonNull TextView tvCommonDesc1,
      @NonNull TextView tvCommonDesc2, @NonNull TextView tvContent, @NonNull TextView tvExtra,
      @NonNull TextView tvStockPercent, @NonNull TextView tvTime, @NonNull TextView tvValue,
      @NonNull ConstraintLayout vContentContainer) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.avatar = avatar;
    this.dividerLine = dividerLine;
    this.llPictureContainer = llPictureContainer;
    this.llTopicContainer = llTopicContainer;
    this.tvContent = tvContent;
    this.tvExtra = tvExtra;
    this.tvStockPercent = tvStockPercent;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches the given root and all its descendants; each call repeats every lookup and returns a
   * new binding.
   */
  @NonNull
  public static FragmentShareBillPointBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still set to the failing id, and only a full
    // pass reaches the return inside. Example: if ll_topic_container is absent, the first seven
    // lookups succeed and the eighth names that id.
    missingId: {
      id = 2131361806;
      // Uses the same literal id as the cover image lookups in the article and Zjkp bindings, so
      // those layouts share that id.
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.barrier_bottom;
      Barrier barrierBottom = rootView.findViewById(id);
      if (barrierBottom == null) {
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

      id = 2131363568;
      BigVAvatar avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // A cast of the root, not a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here once the five lookups above succeed, and it escapes bind instead
      // of reaching the missing-view path.
      ConstraintLayout containerRoot = (ConstraintLayout) rootView;

      id = 2131363837;
      View dividerLine = rootView.findViewById(id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ll_picture_container;
      LinearLayout llPictureContainer = rootView.findViewById(id);
      if (llPictureContainer == null) {
        break missingId;
      }

      id = R.id.ll_topic_container;
      LinearLayout llTopicContainer = rootView.findViewById(id);
      if (llTopicContainer == null) {
        break missingId;
      }

      id = R.id.space_min_height;
      Space spaceMinHeight = rootView.findViewById(id);
      if (spaceMinHeight == null) {
        break missingId;
      }

      id = 2131365135;
      ImageView shareIcon = rootView.findViewById(id);
      if (shareIcon == null) {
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

      id = 2131366096;
      TextView tvExtra = rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent;
      TextView tvStockPercent = rootView.findViewById(id);
      if (tvStockPercent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // A ConstraintLayout found below the root, distinct from containerRoot, which is the root
      // itself.
      id = R.id.v_content_container;
      ConstraintLayout vContentContainer = rootView.findViewById(id);
      if (vContentContainer == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed; the root cast repeated here cannot fail
      // because the one above did not.
      return new FragmentShareBillPointBinding((ConstraintLayout) rootView, coverImage,
          barrierBottom, iconDot, ivAppName, avatar, containerRoot, dividerLine, llPictureContainer,
          llTopicContainer, spaceMinHeight, shareIcon, tvCommonDesc1, tvCommonDesc2, tvContent,
          tvExtra, tvStockPercent, tvTime, tvValue, vContentContainer);
    }
    // Resolves the failing id to its resource name for the message; getResourceName throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
