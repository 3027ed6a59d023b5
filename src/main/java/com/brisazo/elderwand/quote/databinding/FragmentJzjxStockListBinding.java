/*
 * Gives typed access to a layout whose root is a ConstraintLayout holding a PanelRecyclerView, a
 * ProgressContent and a XuanGuTitleBar. The static bind looks up each of these by id under the
 * given root. If one is absent, it throws a NullPointerException naming that id. Otherwise it
 * casts the root and hands every view to the private constructor, and getRoot returns that root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentJzjxStockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final XuanGuTitleBar titleBar;

  private FragmentJzjxStockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent,
      @NonNull XuanGuTitleBar titleBar) {
    this.rootView = rootView;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJzjxStockListBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing id is reported.
    int id;
    // Each break leaves the block while id still holds the lookup that failed. So if only
    // progress_content is absent, title_bar is never searched and the message ends in
    // id/progress_content.
    missingId: {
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

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view message.
      return new FragmentJzjxStockListBinding((ConstraintLayout) rootView, panelRecyclerView,
          progressContent, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
