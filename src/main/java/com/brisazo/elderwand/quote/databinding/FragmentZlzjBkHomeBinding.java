/*
 * Binds a ConstraintLayout-rooted layout to typed references for its title bar, stock summary text
 * views, selector and option text views, two trend line charts, a MagicIndicator and a ViewPager.
 * bind looks up every child by resource id in one fixed sequence, breaks out at the first absent
 * view and reports its id in a NullPointerException. The private constructor runs only when all
 * lookups succeed. Several found views, such as the barriers, guidelines and some label text
 * views, must exist but are not kept as fields, so the public fields are a subset of what bind
 * checks.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.ZLZJRealTrendLineChart;
import com.brisazo.elderwand.quote.chart.ZLZJTotalTrendLineChart;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * All public fields are final and are assigned once in the constructor, so a binding instance
 * never changes which views it points to. Callers read the fields directly after bind.
 */
public final class FragmentZlzjBkHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * chartTitleIcon, the dot views and viewChartTitleMargin are typed as plain View, so callers can
   * use only View methods on them unless they add their own cast.
   */
  @NonNull
  public final View chartTitleIcon;

  @NonNull
  public final ConstraintLayout cslStockContainer;

  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final LinearLayout llTotalSelectorContainer;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final TextView netFlowInValue;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final ZLZJRealTrendLineChart realTrendLineChart;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final ZLZJTotalTrendLineChart totalTrendLineChart;

  @NonNull
  public final TextView tvGrowUpNumber;

  @NonNull
  public final TextView tvLimitUpNumber;

  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  @NonNull
  public final TextView tvOptionalAction;

  /**
   * tvSelector1 to tvSelector3 and the matching tvValue and tvValueHint fields are separate final
   * references, and the binding offers no grouping or array over them.
   */
  @NonNull
  public final TextView tvSelector1;

  @NonNull
  public final TextView tvSelector2;

  @NonNull
  public final TextView tvSelector3;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvStockUpDownPercent;

  @NonNull
  public final TextView tvTotalTrendLineChartLabelSzzs;

  @NonNull
  public final TextView tvTotalTrendLineChartLabelZljlr;

  @NonNull
  public final TextView tvValue1;

  @NonNull
  public final TextView tvValue2;

  @NonNull
  public final TextView tvValue3;

  @NonNull
  public final TextView tvValueHint1;

  @NonNull
  public final TextView tvValueHint2;

  @NonNull
  public final TextView tvValueHint3;

  @NonNull
  public final View viewChartTitleMargin;

  /**
   * viewPage is the androidx ViewPager found under the view_page id. Its adapter is not set here,
   * so callers attach one after bind.
   */
  @NonNull
  public final ViewPager viewPage;

  /**
   * Receives every view bind found, in the same order as the lookups, but assigns only those that
   * have matching fields. barrierTrendLineChart, flTrendChart, guideLine1, guideLine2,
   * ivStockLabel, llTrendOptionContainer, netFlowInLabel, selectorBarrier, tvGrowUpLabel and
   * tvLimitUpLabel are dropped after the call. The constructor is private, so it can only be
   * reached through bind, which passes no null argument.
   */
  private FragmentZlzjBkHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierTrendLineChart, @NonNull View chartTitleIcon,
      @NonNull ConstraintLayout cslStockContainer, @NonNull View dot1, @NonNull View dot2,
      @NonNull View dot3, @NonNull ConstraintLayout flTrendChart, @NonNull Guideline guideLine1,
      @NonNull Guideline guideLine2, @NonNull ImageView ivStockLabel,
      @NonNull LinearLayout llTotalSelectorContainer, @NonNull LinearLayout llTrendOptionContainer,
      @NonNull MagicIndicator magicIndicator, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull TextView netFlowInLabel, @NonNull TextView netFlowInValue,
      @NonNull ProgressContent progressContent, @NonNull ZLZJRealTrendLineChart realTrendLineChart,
      @NonNull Barrier selectorBarrier, @NonNull XuanGuTitleBar titleBar,
      @NonNull ZLZJTotalTrendLineChart totalTrendLineChart, @NonNull TextView tvGrowUpLabel,
      @NonNull TextView tvGrowUpNumber, @NonNull TextView tvLimitUpLabel,
      @NonNull TextView tvLimitUpNumber, @NonNull TextView tvOption1, @NonNull TextView tvOption2,
      @NonNull TextView tvOptionalAction, @NonNull TextView tvSelector1,
      @NonNull TextView tvSelector2, @NonNull TextView tvSelector3, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName, @NonNull TextView tvStockPrice,
      @NonNull TextView tvStockUpDownPercent, @NonNull TextView tvTotalTrendLineChartLabelSzzs,
      @NonNull TextView tvTotalTrendLineChartLabelZljlr, @NonNull TextView tvValue1,
      @NonNull TextView tvValue2, @NonNull TextView tvValue3, @NonNull TextView tvValueHint1,
      @NonNull TextView tvValueHint2, @NonNull TextView tvValueHint3,
      @NonNull View viewChartTitleMargin, @NonNull ViewPager viewPage) {
    // Each assignment copies one argument into its same-named field. Adding a field means adding a
    // parameter, an assignment here and a lookup in bind, all in matching positions.
    this.rootView = rootView;
    this.chartTitleIcon = chartTitleIcon;
    this.cslStockContainer = cslStockContainer;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.llTotalSelectorContainer = llTotalSelectorContainer;
    this.magicIndicator = magicIndicator;
    this.nestedScrollView = nestedScrollView;
    this.netFlowInValue = netFlowInValue;
    this.progressContent = progressContent;
    this.realTrendLineChart = realTrendLineChart;
    this.titleBar = titleBar;
    this.totalTrendLineChart = totalTrendLineChart;
    this.tvGrowUpNumber = tvGrowUpNumber;
    this.tvLimitUpNumber = tvLimitUpNumber;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOptionalAction = tvOptionalAction;
    this.tvSelector1 = tvSelector1;
    this.tvSelector2 = tvSelector2;
    this.tvSelector3 = tvSelector3;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
    this.tvTotalTrendLineChartLabelSzzs = tvTotalTrendLineChartLabelSzzs;
    this.tvTotalTrendLineChartLabelZljlr = tvTotalTrendLineChartLabelZljlr;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValue3 = tvValue3;
    this.tvValueHint1 = tvValueHint1;
    this.tvValueHint2 = tvValueHint2;
    this.tvValueHint3 = tvValueHint3;
    this.viewChartTitleMargin = viewChartTitleMargin;
    this.viewPage = viewPage;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument, not a separately found child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the children in alphabetical order of their id names, from barrier_trend_line_chart to
   * view_page, and returns only after all 45 lookups succeed. Each lookup writes id first and then
   * calls the generic findViewById, which casts the result to the local variable's type. A view
   * with the right id but the wrong class throws ClassCastException rather than the missing-id
   * error. findViewById also matches rootView itself if the root's own id equals the one sought.
   */
  @NonNull
  public static FragmentZlzjBkHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Barrier is a ConstraintLayout helper view, so it is found by id like any other child. It
      // is required here even though the binding does not keep it.
      id = R.id.barrier_trend_line_chart;
      Barrier barrierTrendLineChart = rootView.findViewById(id);
      if (barrierTrendLineChart == null) {
        break missingId;
      }

      id = R.id.chart_title_icon;
      View chartTitleIcon = rootView.findViewById(id);
      if (chartTitleIcon == null) {
        break missingId;
      }

      id = R.id.csl_stock_container;
      ConstraintLayout cslStockContainer = rootView.findViewById(id);
      if (cslStockContainer == null) {
        break missingId;
      }

      id = R.id.dot_1;
      View dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      // If dot_1 and dot_2 are present but dot_3 is absent, the break leaves id at R.id.dot_3, and
      // that is the name the exception reports.
      id = R.id.dot_3;
      View dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.fl_trend_chart;
      ConstraintLayout flTrendChart = rootView.findViewById(id);
      if (flTrendChart == null) {
        break missingId;
      }

      // Guidelines are checked for presence only. A layout variant without guide_line1 or
      // guide_line2 makes bind throw even though no field refers to them.
      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.ll_total_selector_container;
      LinearLayout llTotalSelectorContainer = rootView.findViewById(id);
      if (llTotalSelectorContainer == null) {
        break missingId;
      }

      // ll_trend_option_container is required but dropped. ll_total_selector_container, looked up
      // just before it, becomes the llTotalSelectorContainer field.
      id = R.id.ll_trend_option_container;
      LinearLayout llTrendOptionContainer = rootView.findViewById(id);
      if (llTrendOptionContainer == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The label is checked and then discarded; only net_flow_in_value is kept, as
      // netFlowInValue.
      id = R.id.net_flow_in_label;
      TextView netFlowInLabel = rootView.findViewById(id);
      if (netFlowInLabel == null) {
        break missingId;
      }

      id = R.id.net_flow_in_value;
      TextView netFlowInValue = rootView.findViewById(id);
      if (netFlowInValue == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      // The two trend charts are app chart classes, and their ids must map to those exact classes
      // for the implicit cast to succeed.
      id = R.id.real_trend_line_chart;
      ZLZJRealTrendLineChart realTrendLineChart = rootView.findViewById(id);
      if (realTrendLineChart == null) {
        break missingId;
      }

      id = R.id.selector_barrier;
      Barrier selectorBarrier = rootView.findViewById(id);
      if (selectorBarrier == null) {
        break missingId;
      }

      // title_bar must be a XuanGuTitleBar view, so a generic view with that id fails the cast
      // here.
      id = R.id.title_bar;
      XuanGuTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.total_trend_line_chart;
      ZLZJTotalTrendLineChart totalTrendLineChart = rootView.findViewById(id);
      if (totalTrendLineChart == null) {
        break missingId;
      }

      // The grow-up and limit-up labels are required, but only the number text views looked up
      // right after each label become fields.
      id = R.id.tv_grow_up_label;
      TextView tvGrowUpLabel = rootView.findViewById(id);
      if (tvGrowUpLabel == null) {
        break missingId;
      }

      id = R.id.tv_grow_up_number;
      TextView tvGrowUpNumber = rootView.findViewById(id);
      if (tvGrowUpNumber == null) {
        break missingId;
      }

      id = R.id.tv_limit_up_label;
      TextView tvLimitUpLabel = rootView.findViewById(id);
      if (tvLimitUpLabel == null) {
        break missingId;
      }

      id = R.id.tv_limit_up_number;
      TextView tvLimitUpNumber = rootView.findViewById(id);
      if (tvLimitUpNumber == null) {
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

      // tv_optional_action comes after tv_option2 in the sequence. When several ids are missing,
      // the earliest one in this order is the one reported.
      id = R.id.tv_optional_action;
      TextView tvOptionalAction = rootView.findViewById(id);
      if (tvOptionalAction == null) {
        break missingId;
      }

      id = R.id.tv_selector_1;
      TextView tvSelector1 = rootView.findViewById(id);
      if (tvSelector1 == null) {
        break missingId;
      }

      id = R.id.tv_selector_2;
      TextView tvSelector2 = rootView.findViewById(id);
      if (tvSelector2 == null) {
        break missingId;
      }

      id = R.id.tv_selector_3;
      TextView tvSelector3 = rootView.findViewById(id);
      if (tvSelector3 == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = rootView.findViewById(id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_total_trend_line_chart_label_szzs;
      TextView tvTotalTrendLineChartLabelSzzs = rootView.findViewById(id);
      if (tvTotalTrendLineChartLabelSzzs == null) {
        break missingId;
      }

      id = R.id.tv_total_trend_line_chart_label_zljlr;
      TextView tvTotalTrendLineChartLabelZljlr = rootView.findViewById(id);
      if (tvTotalTrendLineChartLabelZljlr == null) {
        break missingId;
      }

      id = R.id.tv_value1;
      TextView tvValue1 = rootView.findViewById(id);
      if (tvValue1 == null) {
        break missingId;
      }

      id = R.id.tv_value2;
      TextView tvValue2 = rootView.findViewById(id);
      if (tvValue2 == null) {
        break missingId;
      }

      id = R.id.tv_value3;
      TextView tvValue3 = rootView.findViewById(id);
      if (tvValue3 == null) {
        break missingId;
      }

      id = R.id.tv_value_hint1;
      TextView tvValueHint1 = rootView.findViewById(id);
      if (tvValueHint1 == null) {
        break missingId;
      }

      id = R.id.tv_value_hint2;
      TextView tvValueHint2 = rootView.findViewById(id);
      if (tvValueHint2 == null) {
        break missingId;
      }

      id = R.id.tv_value_hint3;
      TextView tvValueHint3 = rootView.findViewById(id);
      if (tvValueHint3 == null) {
        break missingId;
      }

      // view_chart_title_margin is stored as a plain View, so a view of any class with that id
      // passes this lookup.
      id = R.id.view_chart_title_margin;
      View viewChartTitleMargin = rootView.findViewById(id);
      if (viewChartTitleMargin == null) {
        break missingId;
      }

      // view_page is the last lookup. Passing it means every required child exists, and control
      // falls through to the constructor call.
      id = R.id.view_page;
      ViewPager viewPage = rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type fails with ClassCastException only when every child was found.
      return new FragmentZlzjBkHomeBinding((ConstraintLayout) rootView, barrierTrendLineChart,
          chartTitleIcon, cslStockContainer, dot1, dot2, dot3, flTrendChart, guideLine1, guideLine2,
          ivStockLabel, llTotalSelectorContainer, llTrendOptionContainer, magicIndicator,
          nestedScrollView, netFlowInLabel, netFlowInValue, progressContent, realTrendLineChart,
          selectorBarrier, titleBar, totalTrendLineChart, tvGrowUpLabel, tvGrowUpNumber,
          tvLimitUpLabel, tvLimitUpNumber, tvOption1, tvOption2, tvOptionalAction, tvSelector1,
          tvSelector2, tvSelector3, tvStockCode, tvStockName, tvStockPrice, tvStockUpDownPercent,
          tvTotalTrendLineChartLabelSzzs, tvTotalTrendLineChartLabelZljlr, tvValue1, tvValue2,
          tvValue3, tvValueHint1, tvValueHint2, tvValueHint3, viewChartTitleMargin, viewPage);
    }
    // Reached only by a break, with id holding the first absent child. getResourceName returns its
    // package:type/entry name, which concat appends to the fixed message before the
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
