/*
 * Binds a title header layout. bind looks up nine child ids in a fixed order under a
 * ConstraintLayout root, from the barrier through tv_title, and the constructor keeps the root
 * plus eight of those children as public fields. The first id that findViewById cannot find stops
 * the sequence and is reported by resource name. Callers therefore get either a fully filled
 * binding or an exception.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

/**
 * 智选页面  标题头部布局
 */
public final class VhXuanguTitleHeaderDtoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final Space spaceStatusBar;

  /**
   * Typed as IconFontView, so the view with this id must be that class or a subclass; otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IconFontView toolBarRiskTips;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind requires the barrier, but it is the one looked-up view that is not stored as a field.
   */
  private VhXuanguTitleHeaderDtoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivCover, @NonNull Space spaceStatusBar,
      @NonNull IconFontView toolBarRiskTips, @NonNull TextView tvDesc, @NonNull TextView tvLabel1,
      @NonNull TextView tvLabel2, @NonNull TextView tvSubscribe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.spaceStatusBar = spaceStatusBar;
    this.toolBarRiskTips = toolBarRiskTips;
    this.tvDesc = tvDesc;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvSubscribe = tvSubscribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the header's ConstraintLayout root; all nine ids are searched only within it.
   */
  @NonNull
  public static VhXuanguTitleHeaderDtoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The barrier is checked first, so a layout without it fails here before any other view is
      // examined.
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.space_status_bar;
      Space spaceStatusBar = rootView.findViewById(id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_risk_tips;
      IconFontView toolBarRiskTips = rootView.findViewById(id);
      if (toolBarRiskTips == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_label1;
      TextView tvLabel1 = rootView.findViewById(id);
      if (tvLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_label2;
      TextView tvLabel2 = rootView.findViewById(id);
      if (tvLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = rootView.findViewById(id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new VhXuanguTitleHeaderDtoBinding((ConstraintLayout) rootView, barrier, ivCover,
          spaceStatusBar, toolBarRiskTips, tvDesc, tvLabel1, tvLabel2, tvSubscribe, tvTitle);
    }
    // For example, a header without tv_subscribe fails after seven successful lookups and reports
    // that id; tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
