/*
 * Holds typed references to the views of a layout rooted in a ConstraintLayout. These include a
 * nested scroll view, a trend line chart, date, option, win-rate and yield texts, a checkbox, a
 * panel list, a title bar and two progress views. The static bind method is the only way to create
 * an instance. It looks up twenty-four children of the given root in a fixed order, throws on the
 * first absent id and otherwise passes all of them to the private constructor. Afterwards, only
 * views with public final fields stay reachable, and getRoot returns the root that bind received.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.TrendLineChart;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

/**
 * Implements ViewBinding, whose one requirement here is getRoot. All other access goes through the
 * public fields.
 */
public final class FragmentCdftHomeBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbOptional;

  @NonNull
  public final ConstraintLayout cslStockListContainer;

  @NonNull
  public final IconFontView ifvDate;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final Space space;

  @NonNull
  public final ProgressContent stocksProgressContent;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final IconFontView toolBarShare;

  @NonNull
  public final TrendLineChart trendLineChart;

  @NonNull
  public final TextView tvDate;

  /**
   * tvOption1 to tvOption3 are three separate TextViews resolved from tv_option1, tv_option2 and
   * tv_option3. There is no array, so code that handles them as a group must name each one.
   */
  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  @NonNull
  public final TextView tvOption3;

  @NonNull
  public final TextView tvWinRate;

  @NonNull
  public final TextView tvYield;

  @NonNull
  public final ViewHolderView vhTitleHeader;

  /**
   * Takes twenty-five views in the exact order bind passes them but stores twenty: the root plus
   * the nineteen public fields. cslCenterContainer, flTrendChart, llStockPoolTitleContainer,
   * llTrendOptionContainer and llTrendTitleContainer are only checked for presence in bind and are
   * not reachable afterwards.
   */
  private FragmentCdftHomeBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbOptional,
      @NonNull ConstraintLayout cslCenterContainer, @NonNull ConstraintLayout cslStockListContainer,
      @NonNull ConstraintLayout flTrendChart, @NonNull IconFontView ifvDate, @NonNull LinearLayout llSearchContainer,
      @NonNull ConstraintLayout llStockPoolTitleContainer, @NonNull LinearLayout llTrendOptionContainer,
      @NonNull LinearLayout llTrendTitleContainer, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull PanelRecyclerView panelRecyclerView, @NonNull ProgressContent progressContent, @NonNull Space space,
      @NonNull ProgressContent stocksProgressContent, @NonNull XuanGuTitleBar titleBar, @NonNull IconFontView toolBarShare,
      @NonNull TrendLineChart trendLineChart, @NonNull TextView tvDate, @NonNull TextView tvOption1,
      @NonNull TextView tvOption2, @NonNull TextView tvOption3, @NonNull TextView tvWinRate, @NonNull TextView tvYield,
      @NonNull ViewHolderView vhTitleHeader) {
    this.rootView = rootView;
    this.cbOptional = cbOptional;
    this.cslStockListContainer = cslStockListContainer;
    this.ifvDate = ifvDate;
    this.llSearchContainer = llSearchContainer;
    this.nestedScrollView = nestedScrollView;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.space = space;
    this.stocksProgressContent = stocksProgressContent;
    this.titleBar = titleBar;
    this.toolBarShare = toolBarShare;
    this.trendLineChart = trendLineChart;
    this.tvDate = tvDate;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOption3 = tvOption3;
    this.tvWinRate = tvWinRate;
    this.tvYield = tvYield;
    this.vhTitleHeader = vhTitleHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be this layout's root and a ConstraintLayout, since the return
   * casts it and would throw ClassCastException otherwise. Lookups go through findViewById, which
   * also searches descendants, so children inside the scroll view or containers are found.
   */
  @NonNull
  public static FragmentCdftHomeBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the id whose lookup
    // returned null.
    int id;
    // Each of the twenty-four steps assigns id, looks it up, and breaks out on null, skipping the
    // constructor. Example: if cb_optional and csl_center_container resolve but
    // csl_stock_list_container does not, the third check breaks with id equal to
    // R.id.csl_stock_list_container.
    missingId: {
      id = R.id.cb_optional;
      CheckBox cbOptional = rootView.findViewById(id);
      if (cbOptional == null) {
        break missingId;
      }

      id = R.id.csl_center_container;
      ConstraintLayout cslCenterContainer = rootView.findViewById(id);
      if (cslCenterContainer == null) {
        break missingId;
      }

      id = R.id.csl_stock_list_container;
      ConstraintLayout cslStockListContainer = rootView.findViewById(id);
      if (cslStockListContainer == null) {
        break missingId;
      }

      // Read into a ConstraintLayout variable. findViewById casts its generic result to the
      // variable's type, so a view with this id but another class throws ClassCastException here
      // rather than taking the missing-id path.
      id = R.id.fl_trend_chart;
      ConstraintLayout flTrendChart = rootView.findViewById(id);
      if (flTrendChart == null) {
        break missingId;
      }

      id = R.id.ifv_date;
      IconFontView ifvDate = rootView.findViewById(id);
      if (ifvDate == null) {
        break missingId;
      }

      id = R.id.ll_search_container;
      LinearLayout llSearchContainer = rootView.findViewById(id);
      if (llSearchContainer == null) {
        break missingId;
      }

      // Also typed ConstraintLayout. As with every lookup here, the declared variable type is the
      // class the layout element must have.
      id = R.id.ll_stock_pool_title_container;
      ConstraintLayout llStockPoolTitleContainer = rootView.findViewById(id);
      if (llStockPoolTitleContainer == null) {
        break missingId;
      }

      id = R.id.ll_trend_option_container;
      LinearLayout llTrendOptionContainer = rootView.findViewById(id);
      if (llTrendOptionContainer == null) {
        break missingId;
      }

      id = R.id.ll_trend_title_container;
      LinearLayout llTrendTitleContainer = rootView.findViewById(id);
      if (llTrendTitleContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      // progress_content and stocks_progress_content are separate ids, kept as two distinct
      // ProgressContent fields.
      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stocks_progress_content;
      ProgressContent stocksProgressContent = rootView.findViewById(id);
      if (stocksProgressContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_share;
      IconFontView toolBarShare = rootView.findViewById(id);
      if (toolBarShare == null) {
        break missingId;
      }

      id = R.id.trend_line_chart;
      TrendLineChart trendLineChart = rootView.findViewById(id);
      if (trendLineChart == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_option1;
      TextView tvOption1 = rootView.findViewById(id);
      if (tvOption1 == null) {
        break missingId;
      }

      id = R.id.tv_option2;
      TextView tvOption2 = rootView.findViewById(id);
      if (tvOption2 == null) {
        break missingId;
      }

      id = R.id.tv_option3;
      TextView tvOption3 = rootView.findViewById(id);
      if (tvOption3 == null) {
        break missingId;
      }

      id = R.id.tv_win_rate;
      TextView tvWinRate = rootView.findViewById(id);
      if (tvWinRate == null) {
        break missingId;
      }

      id = R.id.tv_yield;
      TextView tvYield = rootView.findViewById(id);
      if (tvYield == null) {
        break missingId;
      }

      id = R.id.vh_title_header;
      ViewHolderView vhTitleHeader = rootView.findViewById(id);
      if (vhTitleHeader == null) {
        break missingId;
      }

      // Reached only when all twenty-four child lookups succeeded, so every @NonNull argument is
      // non-null.
      return new FragmentCdftHomeBinding((ConstraintLayout) rootView, cbOptional,
          cslCenterContainer, cslStockListContainer, flTrendChart, ifvDate, llSearchContainer,
          llStockPoolTitleContainer, llTrendOptionContainer, llTrendTitleContainer,
          nestedScrollView, panelRecyclerView, progressContent, space, stocksProgressContent,
          titleBar, toolBarShare, trendLineChart, tvDate, tvOption1, tvOption2, tvOption3,
          tvWinRate, tvYield, vhTitleHeader);
    }
    // getResourceName converts the numeric id held in id into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception from bind, so callers never receive a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
