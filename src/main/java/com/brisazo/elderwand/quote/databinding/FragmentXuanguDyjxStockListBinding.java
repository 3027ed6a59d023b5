/*
 * Binds an inflated layout whose root is a ConstraintLayout to typed references for a LabelLayout,
 * two PanelRecyclerViews and a ProgressContent. The static bind method looks up each child by
 * resource id in a fixed order and stops at the first one that is absent. It calls the private
 * constructor only after all four are found, so a returned binding has every field filled. A
 * missing child ends in a NullPointerException that names that id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.elderwand.quote.widget.LabelLayout;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentXuanguDyjxStockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LabelLayout labelLayout;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final PanelRecyclerView zlzzPanelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  private FragmentXuanguDyjxStockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LabelLayout labelLayout, @NonNull PanelRecyclerView panelRecyclerView,
      @NonNull PanelRecyclerView zlzzPanelRecyclerView,
      @NonNull ProgressContent progressContent) {
    this.rootView = rootView;
    this.labelLayout = labelLayout;
    this.panelRecyclerView = panelRecyclerView;
    this.zlzzPanelRecyclerView = zlzzPanelRecyclerView;
    this.progressContent = progressContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById is generic, so each assignment casts the found view to the declared local type. A
   * view with the right id but another class throws ClassCastException instead of the missing-id
   * error.
   */
  @NonNull
  public static FragmentXuanguDyjxStockListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it still holds the id that was not found.
    // For example, if label_layout is present and panel_recycler_view is absent, the message names
    // panel_recycler_view.
    missingId: {
      id = R.id.label_layout;
      LabelLayout labelLayout = rootView.findViewById(id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view_zlzz;
      PanelRecyclerView zlzzPanelRecyclerView = rootView.findViewById(id);
      if (zlzzPanelRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      return new FragmentXuanguDyjxStockListBinding((ConstraintLayout) rootView, labelLayout,
          panelRecyclerView, zlzzPanelRecyclerView, progressContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
