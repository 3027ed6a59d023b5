/*
 * Binds a stock detail layout, once inflated, to typed view references so callers avoid repeated
 * id lookups. The static bind method looks up 39 view ids in a fixed order and casts each
 * findViewById result to its expected class. It then either builds a binding through the private
 * constructor or throws at the first id it cannot find. The finished object holds the root
 * ConstraintLayout, returned by getRoot, plus 24 public final view fields that never change after
 * construction. bind only searches an existing view tree and inflates nothing, so the tree it
 * receives must already contain every required id.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.StrategyKlineChart;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;

/**
 * Instances exist only through bind, since the constructor is private. Every field is final, so a
 * binding describes one view tree for its whole life, and a newly inflated layout needs a new bind
 * call.
 */
public final class FragmentCdftStockDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot to meet the ViewBinding contract; it is the same
   * object passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the view found under the matching snake_case id, for example
   * cslInStrategyFoldContainer from R.id.csl_in_strategy_fold_container, and is non-null once bind
   * has returned.
   */
  @NonNull
  public final ConstraintLayout cslInStrategyFoldContainer;

  @NonNull
  public final ConstraintLayout cslStockContainer;

  @NonNull
  public final FrameLayout flTodayKlineChart;

  @NonNull
  public final IconFontView ifvFoldAction;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressContent strategyProgressContent;

  /**
   * Typed as StrategyKlineChart, so the view under R.id.today_strategy_kline_chart must be that
   * class or a subclass, or bind fails with a ClassCastException before its null check runs.
   */
  @NonNull
  public final StrategyKlineChart todayStrategyKlineChart;

  @NonNull
  public final TextView tvAvgUpDownValue;

  @NonNull
  public final TextView tvFoldAction;

  @NonNull
  public final TextView tvHistoryWinValue;

  @NonNull
  public final TextView tvInDate;

  @NonNull
  public final TextView tvInNumValue;

  @NonNull
  public final TextView tvInPrice;

  @NonNull
  public final TextView tvMaxDownValue;

  @NonNull
  public final TextView tvMaxUpDownValue;

  @NonNull
  public final TextView tvOptionalAction;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvStockUpDownPercent;

  @NonNull
  public final TextView tvUpNumValue;

  /**
   * Takes the root and all 39 views in the order bind resolves them, and copies 24 of them into
   * fields. Parameter order must match the argument list at the end of bind: many neighbouring
   * parameters share the TextView type, so a swap would still compile but bind the wrong views.
   */
  private FragmentCdftStockDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslInStrategyFoldContainer,
      @NonNull ConstraintLayout cslStockContainer, @NonNull FrameLayout flTodayKlineChart,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLineList1, @NonNull Guideline guideLineList2,
      @NonNull Guideline guideLineList3, @NonNull IconFontView ifvFoldAction,
      @NonNull ImageView ivStockLabel, @NonNull LinearLayout llSearchContainer,
      @NonNull LinearLayout llTrendTitleContainer, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull ProgressContent progressContent, @NonNull RecyclerView recyclerView,
      @NonNull ProgressContent strategyProgressContent, @NonNull XuanGuTitleBar titleBar,
      @NonNull StrategyKlineChart todayStrategyKlineChart, @NonNull TextView tvAvgUpDownTitle,
      @NonNull TextView tvAvgUpDownValue, @NonNull TextView tvFoldAction,
      @NonNull TextView tvHistoryWinTitle, @NonNull TextView tvHistoryWinValue,
      @NonNull TextView tvInDate, @NonNull TextView tvInNumTitle, @NonNull TextView tvInNumValue,
      @NonNull TextView tvInPrice, @NonNull TextView tvMaxDownTitle,
      @NonNull TextView tvMaxDownValue, @NonNull TextView tvMaxUpDownTitle,
      @NonNull TextView tvMaxUpDownValue, @NonNull TextView tvOptionalAction,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName, @NonNull TextView tvStockPrice,
      @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvUpNumTitle,
      @NonNull TextView tvUpNumValue) {
    this.rootView = rootView;
    this.cslInStrategyFoldContainer = cslInStrategyFoldContainer;
    this.cslStockContainer = cslStockContainer;
    this.flTodayKlineChart = flTodayKlineChart;
    this.ifvFoldAction = ifvFoldAction;
    this.ivStockLabel = ivStockLabel;
    this.llSearchContainer = llSearchContainer;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.strategyProgressContent = strategyProgressContent;
    this.todayStrategyKlineChart = todayStrategyKlineChart;
    this.tvAvgUpDownValue = tvAvgUpDownValue;
    this.tvFoldAction = tvFoldAction;
    this.tvHistoryWinValue = tvHistoryWinValue;
    this.tvInDate = tvInDate;
    this.tvInNumValue = tvInNumValue;
    this.tvInPrice = tvInPrice;
    this.tvMaxDownValue = tvMaxDownValue;
    this.tvMaxUpDownValue = tvMaxUpDownValue;
    this.tvOptionalAction = tvOptionalAction;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
    this.tvUpNumValue = tvUpNumValue;
  }

  /**
   * Returns the same view handed to bind, already typed as ConstraintLayout; no lookup happens on
   * this call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves every required view under rootView and returns a new binding, or throws a
   * NullPointerException naming the first missing id. findViewById also matches rootView itself
   * and searches all of its descendants, so an id repeated in nested layouts resolves to whichever
   * match the search reaches first. rootView must itself be a ConstraintLayout, because it is cast
   * to one when the binding is built.
   */
  @NonNull
  public static FragmentCdftStockDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still names the
    // lookup that failed. A full pass returns from inside the block and never reaches the throw
    // below it.
    missingId: {
      // Lookups run in this fixed order, and if several ids are missing only the earliest is
      // reported. For example, a layout lacking both csl_stock_container and tv_stock_name reports
      // csl_stock_container.
      id = R.id.csl_in_strategy_fold_container;
      ConstraintLayout cslInStrategyFoldContainer = (ConstraintLayout) rootView.findViewById(id);
      if (cslInStrategyFoldContainer == null) {
        break missingId;
      }

      id = R.id.csl_stock_container;
      ConstraintLayout cslStockContainer = (ConstraintLayout) rootView.findViewById(id);
      if (cslStockContainer == null) {
        break missingId;
      }

      id = R.id.fl_today_kline_chart;
      FrameLayout flTodayKlineChart = (FrameLayout) rootView.findViewById(id);
      if (flTodayKlineChart == null) {
        break missingId;
      }

      // The three guidelines, and the three list guidelines after them, get no field in the
      // binding, yet a missing one still aborts bind just as a stored view would.
      id = R.id.guide_line1;
      Guideline guideLine1 = (Guideline) rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = (Guideline) rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = (Guideline) rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line_list1;
      Guideline guideLineList1 = (Guideline) rootView.findViewById(id);
      if (guideLineList1 == null) {
        break missingId;
      }

      id = R.id.guide_line_list2;
      Guideline guideLineList2 = (Guideline) rootView.findViewById(id);
      if (guideLineList2 == null) {
        break missingId;
      }

      id = R.id.guide_line_list3;
      Guideline guideLineList3 = (Guideline) rootView.findViewById(id);
      if (guideLineList3 == null) {
        break missingId;
      }

      id = R.id.ifv_fold_action;
      IconFontView ifvFoldAction = (IconFontView) rootView.findViewById(id);
      if (ifvFoldAction == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = (ImageView) rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.ll_search_container;
      LinearLayout llSearchContainer = (LinearLayout) rootView.findViewById(id);
      if (llSearchContainer == null) {
        break missingId;
      }

      // Also required though not stored, so dropping ll_trend_title_container from the layout
      // makes bind throw.
      id = R.id.ll_trend_title_container;
      LinearLayout llTrendTitleContainer = (LinearLayout) rootView.findViewById(id);
      if (llTrendTitleContainer == null) {
        break missingId;
      }

      // The cast requires the view under nested_scroll_view to be an FCNestedScrollView or a
      // subclass.
      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = (FCNestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Two separate ProgressContent views, under progress_content and strategy_progress_content,
      // are resolved, so each can be driven through its own field.
      id = R.id.progress_content;
      ProgressContent progressContent = (ProgressContent) rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.strategy_progress_content;
      ProgressContent strategyProgressContent = (ProgressContent) rootView.findViewById(id);
      if (strategyProgressContent == null) {
        break missingId;
      }

      // Must be an XuanGuTitleBar. Like the guidelines, it is required for bind to succeed but is
      // not kept as a field.
      id = R.id.title_bar;
      XuanGuTitleBar titleBar = (XuanGuTitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.today_strategy_kline_chart;
      StrategyKlineChart todayStrategyKlineChart = (StrategyKlineChart) rootView.findViewById(id);
      if (todayStrategyKlineChart == null) {
        break missingId;
      }

      // Title TextViews such as tv_avg_up_down_title are checked for presence here, but only their
      // paired value views, like tv_avg_up_down_value, become fields.
      id = R.id.tv_avg_up_down_title;
      TextView tvAvgUpDownTitle = (TextView) rootView.findViewById(id);
      if (tvAvgUpDownTitle == null) {
        break missingId;
      }

      id = R.id.tv_avg_up_down_value;
      TextView tvAvgUpDownValue = (TextView) rootView.findViewById(id);
      if (tvAvgUpDownValue == null) {
        break missingId;
      }

      id = R.id.tv_fold_action;
      TextView tvFoldAction = (TextView) rootView.findViewById(id);
      if (tvFoldAction == null) {
        break missingId;
      }

      id = R.id.tv_history_win_title;
      TextView tvHistoryWinTitle = (TextView) rootView.findViewById(id);
      if (tvHistoryWinTitle == null) {
        break missingId;
      }

      id = R.id.tv_history_win_value;
      TextView tvHistoryWinValue = (TextView) rootView.findViewById(id);
      if (tvHistoryWinValue == null) {
        break missingId;
      }

      id = R.id.tv_in_date;
      TextView tvInDate = (TextView) rootView.findViewById(id);
      if (tvInDate == null) {
        break missingId;
      }

      id = R.id.tv_in_num_title;
      TextView tvInNumTitle = (TextView) rootView.findViewById(id);
      if (tvInNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_in_num_value;
      TextView tvInNumValue = (TextView) rootView.findViewById(id);
      if (tvInNumValue == null) {
        break missingId;
      }

      id = R.id.tv_in_price;
      TextView tvInPrice = (TextView) rootView.findViewById(id);
      if (tvInPrice == null) {
        break missingId;
      }

      id = R.id.tv_max_down_title;
      TextView tvMaxDownTitle = (TextView) rootView.findViewById(id);
      if (tvMaxDownTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_down_value;
      TextView tvMaxDownValue = (TextView) rootView.findViewById(id);
      if (tvMaxDownValue == null) {
        break missingId;
      }

      id = R.id.tv_max_up_down_title;
      TextView tvMaxUpDownTitle = (TextView) rootView.findViewById(id);
      if (tvMaxUpDownTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_up_down_value;
      TextView tvMaxUpDownValue = (TextView) rootView.findViewById(id);
      if (tvMaxUpDownValue == null) {
        break missingId;
      }

      id = R.id.tv_optional_action;
      TextView tvOptionalAction = (TextView) rootView.findViewById(id);
      if (tvOptionalAction == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = (TextView) rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = (TextView) rootView.findViewById(id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = (TextView) rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_up_num_title;
      TextView tvUpNumTitle = (TextView) rootView.findViewById(id);
      if (tvUpNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_up_num_value;
      TextView tvUpNumValue = (TextView) rootView.findViewById(id);
      if (tvUpNumValue == null) {
        break missingId;
      }

      // Reached only when all 39 lookups succeeded. The root cast happens here, last, so a root
      // that is not a ConstraintLayout fails with a ClassCastException only after every child was
      // found.
      return new FragmentCdftStockDetailBinding((ConstraintLayout) rootView,
          cslInStrategyFoldContainer, cslStockContainer, flTodayKlineChart, guideLine1, guideLine2,
          guideLine3, guideLineList1, guideLineList2, guideLineList3, ifvFoldAction, ivStockLabel,
          llSearchContainer, llTrendTitleContainer, nestedScrollView, progressContent, recyclerView,
          strategyProgressContent, titleBar, todayStrategyKlineChart, tvAvgUpDownTitle,
          tvAvgUpDownValue, tvFoldAction, tvHistoryWinTitle, tvHistoryWinValue, tvInDate,
          tvInNumTitle, tvInNumValue, tvInPrice, tvMaxDownTitle, tvMaxDownValue, tvMaxUpDownTitle,
          tvMaxUpDownValue, tvOptionalAction, tvStockCode, tvStockName, tvStockPrice,
          tvStockUpDownPercent, tvUpNumTitle, tvUpNumValue);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message names the missing id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
