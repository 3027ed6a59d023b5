/*
 * Gives typed access to a layout whose root is a ConstraintLayout built around two lists, a
 * PanelRecyclerView and a RecyclerView. It also holds a ConstraintLayout Group, a progress view,
 * several TextViews and plain View blocks. The static bind resolves seventeen ids under the root
 * in a fixed order and throws a NullPointerException naming the first that is absent, so bind
 * succeeds only if the layout contains all of them. Once all are found, the root is cast, the
 * views go to the private constructor, and getRoot returns the root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public final class FragmentLhbYzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility changes to the views it references, so setting its
   * visibility affects those views together.
   */
  @NonNull
  public final Group groupYyb;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView rvYyb;

  @NonNull
  public final TextView tvCgl;

  @NonNull
  public final TextView tvCglDes;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvOperateCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vYybLeftBg;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View viewBlockActionCount;

  @NonNull
  public final View viewBlockCgl;

  /**
   * Many parameters share the TextView or View type, so swapping two at the call in bind still
   * compiles but binds the wrong views; keep this order matching the lookups.
   */
  private FragmentLhbYzBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupYyb,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent,
      @NonNull RecyclerView rvYyb, @NonNull TextView tYybTitle, @NonNull TitleBar titleBar,
      @NonNull TextView tvCgl, @NonNull TextView tvCglDes, @NonNull TextView tvDes,
      @NonNull TextView tvOperateCount, @NonNull TextView tvOperateCountDes,
      @NonNull TextView tvTitle, @NonNull View vYybLeftBg, @NonNull View view1,
      @NonNull View view2, @NonNull View viewBlockActionCount, @NonNull View viewBlockCgl) {
    this.rootView = rootView;
    this.groupYyb = groupYyb;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.rvYyb = rvYyb;
    this.tvCgl = tvCgl;
    this.tvCglDes = tvCglDes;
    this.tvDes = tvDes;
    this.tvOperateCount = tvOperateCount;
    this.tvTitle = tvTitle;
    this.vYybLeftBg = vYybLeftBg;
    this.view1 = view1;
    this.view2 = view2;
    this.viewBlockActionCount = viewBlockActionCount;
    this.viewBlockCgl = viewBlockCgl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLhbYzBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    // Each failing check exits this block with id at the failing lookup. For example, with the
    // first twelve views present and v_yyb_left_bg missing, the four View ids after it are never
    // searched and the message names v_yyb_left_bg.
    missingId: {
      id = R.id.group_yyb;
      Group groupYyb = rootView.findViewById(id);
      if (groupYyb == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.rv_yyb;
      RecyclerView rvYyb = rootView.findViewById(id);
      if (rvYyb == null) {
        break missingId;
      }

      id = R.id.t_yyb_title;
      TextView tYybTitle = rootView.findViewById(id);
      if (tYybTitle == null) {
        break missingId;
      }

      // This title_bar is typed as TitleBar, unlike the XuanGuTitleBar used by sibling bindings.
      // The generic result of findViewById is cast on assignment, so a view of another type at
      // this id throws ClassCastException.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cgl;
      TextView tvCgl = rootView.findViewById(id);
      if (tvCgl == null) {
        break missingId;
      }

      id = R.id.tv_cgl_des;
      TextView tvCglDes = rootView.findViewById(id);
      if (tvCglDes == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_operate_count;
      TextView tvOperateCount = rootView.findViewById(id);
      if (tvOperateCount == null) {
        break missingId;
      }

      id = R.id.tv_operate_count_des;
      TextView tvOperateCountDes = rootView.findViewById(id);
      if (tvOperateCountDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This and the four lookups after it use the plain View type, so any widget class carrying
      // these ids satisfies them.
      id = R.id.v_yyb_left_bg;
      View vYybLeftBg = rootView.findViewById(id);
      if (vYybLeftBg == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_block_action_count;
      View viewBlockActionCount = rootView.findViewById(id);
      if (viewBlockActionCount == null) {
        break missingId;
      }

      id = R.id.view_block_cgl;
      View viewBlockCgl = rootView.findViewById(id);
      if (viewBlockCgl == null) {
        break missingId;
      }

      // A root not of type ConstraintLayout fails this cast with a ClassCastException, which
      // happens only after all seventeen lookups have passed.
      return new FragmentLhbYzBinding((ConstraintLayout) rootView, groupYyb, panelRecyclerView,
          progressContent, rvYyb, tYybTitle, titleBar, tvCgl, tvCglDes, tvDes,
          tvOperateCount, tvOperateCountDes, tvTitle, vYybLeftBg, view1, view2,
          viewBlockActionCount, viewBlockCgl);
    }
    // The failing int id is turned back into its package-qualified resource name, so the message
    // shows the id string rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
