/*
 * Binds the views of the activity_history_stock_list layout. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by ID in a fixed
 * order and hands the results to the private constructor. At the first view it cannot find, bind
 * stops and throws with that view's resource name, so a binding is only returned once every
 * checked view was found. Callers then use the public fields for typed access to the title bar,
 * date and sort labels, the two progress overlays and the panel list.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeLinearLayout;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

/**
 * A view binding class for the layout `activity_history_stock_list`.
 */
public final class ActivityHistoryStockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeLinearLayout llDateContainer;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final ProgressContent rvProgressContent;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvOptionDate;

  @NonNull
  public final TextView tvOptionUpDown;

  @NonNull
  public final TextView tvSelectDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vLeft;

  @NonNull
  public final View vLine;

  private ActivityHistoryStockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontView ifvDate, @NonNull ShapeLinearLayout llDateContainer,
      @NonNull LinearLayout llTabContainer, @NonNull PanelRecyclerView panelRecyclerView,
      @NonNull ProgressContent progressContent, @NonNull ProgressContent rvProgressContent,
      @NonNull TitleBar titleBar, @NonNull TextView tvOptionDate,
      @NonNull TextView tvOptionUpDown, @NonNull TextView tvSelectDate, @NonNull TextView tvTitle,
      @NonNull View vLeft, @NonNull View vLine) {
    this.root = rootView;
    this.llDateContainer = llDateContainer;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.rvProgressContent = rvProgressContent;
    this.titleBar = titleBar;
    this.tvOptionDate = tvOptionDate;
    this.tvOptionUpDown = tvOptionUpDown;
    this.tvSelectDate = tvSelectDate;
    this.tvTitle = tvTitle;
    this.vLeft = vLeft;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHistoryStockListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryStockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterward, so the root can still take layout
    // params from parent while this method controls the attach step; parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_history_stock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryStockListBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the first view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, and reaching
    // the return means all thirteen lookups succeeded; for example, if title_bar is absent, id
    // still equals R.id.title_bar when the block exits.
    missingId: {
      id = R.id.ifv_date;
      IconFontView ifvDate = rootView.findViewById(id);
      if (ifvDate == null) {
        break missingId;
      }

      id = R.id.ll_date_container;
      ShapeLinearLayout llDateContainer = rootView.findViewById(id);
      if (llDateContainer == null) {
        break missingId;
      }

      id = R.id.ll_tab_container;
      LinearLayout llTabContainer = rootView.findViewById(id);
      if (llTabContainer == null) {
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

      id = R.id.rv_progress_content;
      ProgressContent rvProgressContent = rootView.findViewById(id);
      if (rvProgressContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_option_date;
      TextView tvOptionDate = rootView.findViewById(id);
      if (tvOptionDate == null) {
        break missingId;
      }

      id = R.id.tv_option_up_down;
      TextView tvOptionUpDown = rootView.findViewById(id);
      if (tvOptionUpDown == null) {
        break missingId;
      }

      id = R.id.tv_select_date;
      TextView tvSelectDate = rootView.findViewById(id);
      if (tvSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_left;
      View vLeft = rootView.findViewById(id);
      if (vLeft == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type makes
      // this line throw ClassCastException.
      return new ActivityHistoryStockListBinding((ConstraintLayout) rootView, ifvDate,
          llDateContainer, llTabContainer, panelRecyclerView, progressContent, rvProgressContent,
          titleBar, tvOptionDate, tvOptionUpDown, tvSelectDate, tvTitle, vLeft, vLine);
    }
    // Turns the numeric ID into its resource name, so the exception message names the layout entry
    // that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
