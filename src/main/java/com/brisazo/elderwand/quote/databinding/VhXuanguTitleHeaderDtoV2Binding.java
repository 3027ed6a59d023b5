/*
 * Binds a title header layout. bind looks up thirteen child ids in a fixed order under a
 * ConstraintLayout root, and the constructor keeps the root plus ten of those children as public
 * fields. Next to the header binding above, it adds a tag container, labels three and four and an
 * update-time text, and has no description text. A failure at any lookup stops the sequence and
 * throws a NullPointerException naming that id, so a returned binding never has a null field.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.iconfont.IconFontView;

/**
 * 智选页面 标题头部布局 V2
 */
public final class VhXuanguTitleHeaderDtoV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final Space spaceStatusBar;

  @NonNull
  public final IconFontView toolBarRiskTips;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvLabel3;

  @NonNull
  public final TextView tvLabel4;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  /**
   * bind requires the barrier and the tag container, but neither is kept as a field.
   */
  private VhXuanguTitleHeaderDtoV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivCover, @NonNull LinearLayout llTagContainer,
      @NonNull Space spaceStatusBar, @NonNull IconFontView toolBarRiskTips,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3,
      @NonNull TextView tvLabel4, @NonNull TextView tvSubscribe, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.spaceStatusBar = spaceStatusBar;
    this.toolBarRiskTips = toolBarRiskTips;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvSubscribe = tvSubscribe;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a ConstraintLayout that holds all thirteen ids; if it is not a
   * ConstraintLayout, the cast throws after every lookup passes.
   */
  @NonNull
  public static VhXuanguTitleHeaderDtoV2Binding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here and leaves id at the view that failed, which the throw below
    // turns into a name.
    missingId: {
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

      // ll_tag_container is checked third, before the status-bar space, so its absence is reported
      // even when later views are also missing.
      id = R.id.ll_tag_container;
      LinearLayout llTagContainer = rootView.findViewById(id);
      if (llTagContainer == null) {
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

      id = R.id.tv_label3;
      TextView tvLabel3 = rootView.findViewById(id);
      if (tvLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_label4;
      TextView tvLabel4 = rootView.findViewById(id);
      if (tvLabel4 == null) {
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

      // Checked last; if this is the only absent view, all twelve earlier lookups have already run
      // and succeeded.
      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the arguments follow the same order as
      // the lookups.
      return new VhXuanguTitleHeaderDtoV2Binding((ConstraintLayout) rootView, barrier, ivCover,
          llTagContainer, spaceStatusBar, toolBarRiskTips, tvLabel1, tvLabel2, tvLabel3, tvLabel4,
          tvSubscribe, tvTitle, tvUpdateTime);
    }
    // For example, with tv_label3 absent, id still holds R.id.tv_label3 after seven successful
    // lookups, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
