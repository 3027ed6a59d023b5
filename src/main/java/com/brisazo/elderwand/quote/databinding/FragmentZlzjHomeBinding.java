/*
 * Binds one fragment screen's view tree to typed references. bind(View) resolves each required
 * child by resource ID in a fixed order. Only if every lookup succeeds does it call the private
 * constructor, which keeps the root plus a subset of the found views in public final fields. The
 * shared id local records the ID being tried, so a null lookup exits the labeled block and the
 * method throws NullPointerException naming that resource. Callers pass the layout's root, which
 * must be a ConstraintLayout, then read the fields or getRoot from the returned instance.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.ZLZJRealTrendLineChartV2;
import com.brisazo.elderwand.quote.chart.ZLZJTotalTrendLineChartV2;
import com.brisazo.elderwand.quote.support.widget.VoteProgressView;
import com.brisazo.elderwand.quote.view.XuanGuTitleBar;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.viewholder.ViewHolderView;

/**
 * Every field is final and set once in the constructor, and there are no setters, so a binding's
 * references never change after bind returns.
 */
public final class FragmentZlzjHomeBinding implements ViewBinding {
  /**
   * Root of the bound tree, held privately and reached only through getRoot; the cast in bind
   * requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bkRecyclerView;

  /**
   * One of two ProgressContent fields. This one comes from chart_progress_content, while
   * progressContent comes from progress_content, so code driving loading states must pick the
   * right one.
   */
  @NonNull
  public final ProgressContent chartProgressContent;

  @NonNull
  public final ConstraintLayout cslRealTrendLineChartLabelContainer;

  @NonNull
  public final ConstraintLayout cslTotalTrendLineChartLabelContainer;

  /**
   * Typed only as View, so callers get just the base View API here; any view class under dot_1
   * satisfies the lookup.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final IconFontView ifvBkTagsDesc;

  /**
   * This field holds the view with ID ifv_stock_tags_desc, not one named ifvStockTagsDesc. Look it up by
   * that ID when tracing it in the layout.
   */
  @NonNull
  public final IconFontView ifvStockTagsDesc;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final ProgressContent progressContent;

  /**
   * This chart and totalTrendLineChart have distinct classes, so the compiler rejects passing one
   * where the other is expected.
   */
  @NonNull
  public final ZLZJRealTrendLineChartV2 realTrendLineChart;

  @NonNull
  public final Space space;

  @NonNull
  public final XuanGuTitleBar titleBar;

  @NonNull
  public final IconFontView toolBarShare;

  /**
   * Shares the ViewHolderView type with vhTitleHeader; the two differ only by the ID they were
   * found under, topic_flow_view_holder versus vh_title_header.
   */
  @NonNull
  public final ViewHolderView topicFlowViewHolder;

  @NonNull
  public final ZLZJTotalTrendLineChartV2 totalTrendLineChart;

  @NonNull
  public final TextView tvBkDownNum;

  @NonNull
  public final TextView tvBkMore;

  @NonNull
  public final TextView tvBkUpNum;

  @NonNull
  public final TextView tvBxzjSelector;

  @NonNull
  public final TextView tvCybSelector;

  @NonNull
  public final TextView tvGnOption;

  @NonNull
  public final TextView tvHsSelector;

  @NonNull
  public final TextView tvJlr20;

  @NonNull
  public final TextView tvJlr5;

  @NonNull
  public final TextView tvJlr60;

  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  @NonNull
  public final TextView tvShSelector;

  @NonNull
  public final TextView tvSzSelector;

  @NonNull
  public final TextView tvTotalTrendLineChartLabelJlc;

  @NonNull
  public final TextView tvTotalTrendLineChartLabelJlr;

  @NonNull
  public final TextView tvValue1;

  @NonNull
  public final TextView tvValue2;

  @NonNull
  public final TextView tvValueHint2;

  @NonNull
  public final TextView tvYeOption;

  @NonNull
  public final ViewHolderView vhTitleHeader;

  @NonNull
  public final VoteProgressView vpBk;

  @NonNull
  public final FrameLayout zlzjFragmentContainer;

  /**
   * Takes 47 views but stores only the root and 39 others. cslBkZdsContainer, flTrendChart,
   * llDayOptionContainer, llSelectorContainer, tvKbzjTitle, tvValueHint1 and valueBarrier are
   * accepted so bind has verified they exist, then dropped.
   */
  private FragmentZlzjHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bkRecyclerView, @NonNull ProgressContent chartProgressContent,
      @NonNull ConstraintLayout cslBkZdsContainer,
      @NonNull ConstraintLayout cslRealTrendLineChartLabelContainer,
      @NonNull ConstraintLayout cslTotalTrendLineChartLabelContainer, @NonNull View dot1,
      @NonNull View dot2, @NonNull ConstraintLayout flTrendChart,
      @NonNull IconFontView ifvBkTagsDesc, @NonNull IconFontView ifvStockTagsDesc,
      @NonNull LinearLayout llDayOptionContainer, @NonNull LinearLayout llSelectorContainer,
      @NonNull FCNestedScrollView nestedScrollView, @NonNull ProgressContent progressContent,
      @NonNull ZLZJRealTrendLineChartV2 realTrendLineChart, @NonNull Space space,
      @NonNull XuanGuTitleBar titleBar, @NonNull IconFontView toolBarShare,
      @NonNull ViewHolderView topicFlowViewHolder,
      @NonNull ZLZJTotalTrendLineChartV2 totalTrendLineChart, @NonNull TextView tvBkDownNum,
      @NonNull TextView tvBkMore, @NonNull TextView tvBkUpNum, @NonNull TextView tvBxzjSelector,
      @NonNull TextView tvCybSelector, @NonNull TextView tvGnOption,
      @NonNull TextView tvHsSelector, @NonNull TextView tvJlr20, @NonNull TextView tvJlr5,
      @NonNull TextView tvJlr60, @NonNull TextView tvKbzjTitle, @NonNull TextView tvOption1,
      @NonNull TextView tvOption2, @NonNull TextView tvShSelector, @NonNull TextView tvSzSelector,
      @NonNull TextView tvTotalTrendLineChartLabelJlc,
      @NonNull TextView tvTotalTrendLineChartLabelJlr, @NonNull TextView tvValue1,
      @NonNull TextView tvValue2, @NonNull TextView tvValueHint1,
      @NonNull TextView tvValueHint2, @NonNull TextView tvYeOption,
      @NonNull Barrier valueBarrier, @NonNull ViewHolderView vhTitleHeader,
      @NonNull VoteProgressView vpBk, @NonNull FrameLayout zlzjFragmentContainer) {
    // Parameter order must match the argument order at the single call in bind. Many neighbouring
    // parameters are TextViews, so a swapped pair would still compile and silently bind the wrong
    // view to a field.
    this.rootView = rootView;
    this.bkRecyclerView = bkRecyclerView;
    this.chartProgressContent = chartProgressContent;
    this.cslRealTrendLineChartLabelContainer = cslRealTrendLineChartLabelContainer;
    this.cslTotalTrendLineChartLabelContainer = cslTotalTrendLineChartLabelContainer;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.ifvBkTagsDesc = ifvBkTagsDesc;
    this.ifvStockTagsDesc = ifvStockTagsDesc;
    this.nestedScrollView = nestedScrollView;
    this.progressContent = progressContent;
    this.realTrendLineChart = realTrendLineChart;
    this.space = space;
    this.titleBar = titleBar;
    this.toolBarShare = toolBarShare;
    this.topicFlowViewHolder = topicFlowViewHolder;
    this.totalTrendLineChart = totalTrendLineChart;
    this.tvBkDownNum = tvBkDownNum;
    this.tvBkMore = tvBkMore;
    this.tvBkUpNum = tvBkUpNum;
    this.tvBxzjSelector = tvBxzjSelector;
    this.tvCybSelector = tvCybSelector;
    this.tvGnOption = tvGnOption;
    this.tvHsSelector = tvHsSelector;
    this.tvJlr20 = tvJlr20;
    this.tvJlr5 = tvJlr5;
    this.tvJlr60 = tvJlr60;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvShSelector = tvShSelector;
    this.tvSzSelector = tvSzSelector;
    this.tvTotalTrendLineChartLabelJlc = tvTotalTrendLineChartLabelJlc;
    this.tvTotalTrendLineChartLabelJlr = tvTotalTrendLineChartLabelJlr;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValueHint2 = tvValueHint2;
    this.tvYeOption = tvYeOption;
    this.vhTitleHeader = vhTitleHeader;
    this.vpBk = vpBk;
    this.zlzjFragmentContainer = zlzjFragmentContainer;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers can use
   * layout-specific API on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is the inflated root of this layout and already holds every child ID
   * below. findViewById searches the view and all its descendants, so the children may be nested
   * at any depth. Each call builds a new binding; nothing is cached.
   */
  @NonNull
  public static FragmentZlzjHomeBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved. Each step sets it before the lookup, so at a break it
    // names exactly the view that was not found.
    int id;
    // A break missingId skips the return and lands on the error path after the block; reaching the
    // end of the block means all 46 child lookups succeeded.
    missingId: {
      id = R.id.bk_recycler_view;
      // findViewById's generic result is cast to RecyclerView at this assignment, so a view with
      // this ID but another class throws ClassCastException rather than breaking to the missing-ID
      // path.
      RecyclerView bkRecyclerView = rootView.findViewById(id);
      if (bkRecyclerView == null) {
        break missingId;
      }

      id = R.id.chart_progress_content;
      ProgressContent chartProgressContent = rootView.findViewById(id);
      if (chartProgressContent == null) {
        break missingId;
      }

      // Checked but not kept by the constructor; deleting this view from the layout still makes
      // bind fail, even though no field refers to it.
      id = R.id.csl_bk_zds_container;
      ConstraintLayout cslBkZdsContainer = rootView.findViewById(id);
      if (cslBkZdsContainer == null) {
        break missingId;
      }

      id = R.id.csl_real_trend_line_chart_label_container;
      ConstraintLayout cslRealTrendLineChartLabelContainer = rootView.findViewById(id);
      if (cslRealTrendLineChartLabelContainer == null) {
        break missingId;
      }

      id = R.id.csl_total_trend_line_chart_label_container;
      ConstraintLayout cslTotalTrendLineChartLabelContainer = rootView.findViewById(id);
      if (cslTotalTrendLineChartLabelContainer == null) {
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

      // Declared as ConstraintLayout despite the fl prefix; the lookup goes by the local's type,
      // so the layout element must be a ConstraintLayout or the assignment throws.
      id = R.id.fl_trend_chart;
      ConstraintLayout flTrendChart = rootView.findViewById(id);
      if (flTrendChart == null) {
        break missingId;
      }

      id = R.id.ifv_bk_tags_desc;
      IconFontView ifvBkTagsDesc = rootView.findViewById(id);
      if (ifvBkTagsDesc == null) {
        break missingId;
      }

      // This lookup fills the ifvStockTagsDesc field. If the layout's ifv_stock_tags_desc ID is renamed,
      // both this line and the field must change together.
      id = R.id.ifv_stock_tags_desc;
      IconFontView ifvStockTagsDesc = rootView.findViewById(id);
      if (ifvStockTagsDesc == null) {
        break missingId;
      }

      id = R.id.ll_day_option_container;
      LinearLayout llDayOptionContainer = rootView.findViewById(id);
      if (llDayOptionContainer == null) {
        break missingId;
      }

      id = R.id.ll_selector_container;
      LinearLayout llSelectorContainer = rootView.findViewById(id);
      if (llSelectorContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.real_trend_line_chart;
      ZLZJRealTrendLineChartV2 realTrendLineChart = rootView.findViewById(id);
      if (realTrendLineChart == null) {
        break missingId;
      }

      // A Space draws nothing, yet because it carries an ID it is required like any other child.
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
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

      id = R.id.topic_flow_view_holder;
      ViewHolderView topicFlowViewHolder = rootView.findViewById(id);
      if (topicFlowViewHolder == null) {
        break missingId;
      }

      id = R.id.total_trend_line_chart;
      ZLZJTotalTrendLineChartV2 totalTrendLineChart = rootView.findViewById(id);
      if (totalTrendLineChart == null) {
        break missingId;
      }

      id = R.id.tv_bk_down_num;
      TextView tvBkDownNum = rootView.findViewById(id);
      if (tvBkDownNum == null) {
        break missingId;
      }

      id = R.id.tv_bk_more;
      TextView tvBkMore = rootView.findViewById(id);
      if (tvBkMore == null) {
        break missingId;
      }

      id = R.id.tv_bk_up_num;
      TextView tvBkUpNum = rootView.findViewById(id);
      if (tvBkUpNum == null) {
        break missingId;
      }

      id = R.id.tv_bxzj_selector;
      TextView tvBxzjSelector = rootView.findViewById(id);
      if (tvBxzjSelector == null) {
        break missingId;
      }

      id = R.id.tv_cyb_selector;
      TextView tvCybSelector = rootView.findViewById(id);
      if (tvCybSelector == null) {
        break missingId;
      }

      id = R.id.tv_gn_option;
      TextView tvGnOption = rootView.findViewById(id);
      if (tvGnOption == null) {
        break missingId;
      }

      id = R.id.tv_hs_selector;
      TextView tvHsSelector = rootView.findViewById(id);
      if (tvHsSelector == null) {
        break missingId;
      }

      id = R.id.tv_jlr20;
      TextView tvJlr20 = rootView.findViewById(id);
      if (tvJlr20 == null) {
        break missingId;
      }

      id = R.id.tv_jlr5;
      TextView tvJlr5 = rootView.findViewById(id);
      if (tvJlr5 == null) {
        break missingId;
      }

      id = R.id.tv_jlr60;
      TextView tvJlr60 = rootView.findViewById(id);
      if (tvJlr60 == null) {
        break missingId;
      }

      // tvKbzjTitle is looked up only so its presence is verified; it is passed to the constructor
      // and not stored.
      id = R.id.tv_kbzj_title;
      TextView tvKbzjTitle = rootView.findViewById(id);
      if (tvKbzjTitle == null) {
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

      id = R.id.tv_sh_selector;
      TextView tvShSelector = rootView.findViewById(id);
      if (tvShSelector == null) {
        break missingId;
      }

      id = R.id.tv_sz_selector;
      TextView tvSzSelector = rootView.findViewById(id);
      if (tvSzSelector == null) {
        break missingId;
      }

      id = R.id.tv_total_trend_line_chart_label_jlc;
      TextView tvTotalTrendLineChartLabelJlc = rootView.findViewById(id);
      if (tvTotalTrendLineChartLabelJlc == null) {
        break missingId;
      }

      id = R.id.tv_total_trend_line_chart_label_jlr;
      TextView tvTotalTrendLineChartLabelJlr = rootView.findViewById(id);
      if (tvTotalTrendLineChartLabelJlr == null) {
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

      // Only tvValueHint2 becomes a field; tvValueHint1 is checked here and then discarded by the
      // constructor.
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

      id = R.id.tv_ye_option;
      TextView tvYeOption = rootView.findViewById(id);
      if (tvYeOption == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper rather than a drawn view, but it has an ID, so the
      // layout must still contain it for bind to succeed.
      id = R.id.value_barrier;
      Barrier valueBarrier = rootView.findViewById(id);
      if (valueBarrier == null) {
        break missingId;
      }

      id = R.id.vh_title_header;
      ViewHolderView vhTitleHeader = rootView.findViewById(id);
      if (vhTitleHeader == null) {
        break missingId;
      }

      id = R.id.vp_bk;
      VoteProgressView vpBk = rootView.findViewById(id);
      if (vpBk == null) {
        break missingId;
      }

      id = R.id.zlzj_fragment_container;
      FrameLayout zlzjFragmentContainer = rootView.findViewById(id);
      if (zlzjFragmentContainer == null) {
        break missingId;
      }

      // The root cast is unchecked at compile time. A root that is not a ConstraintLayout throws
      // ClassCastException here, after every child lookup has already passed.
      return new FragmentZlzjHomeBinding((ConstraintLayout) rootView, bkRecyclerView,
          chartProgressContent, cslBkZdsContainer, cslRealTrendLineChartLabelContainer,
          cslTotalTrendLineChartLabelContainer, dot1, dot2, flTrendChart, ifvBkTagsDesc, ifvStockTagsDesc,
          llDayOptionContainer, llSelectorContainer, nestedScrollView, progressContent,
          realTrendLineChart, space, titleBar, toolBarShare, topicFlowViewHolder, totalTrendLineChart,
          tvBkDownNum, tvBkMore, tvBkUpNum, tvBxzjSelector, tvCybSelector, tvGnOption, tvHsSelector,
          tvJlr20, tvJlr5, tvJlr60, tvKbzjTitle, tvOption1, tvOption2, tvShSelector, tvSzSelector,
          tvTotalTrendLineChartLabelJlc, tvTotalTrendLineChartLabelJlr, tvValue1, tvValue2,
          tvValueHint1, tvValueHint2, tvYeOption, valueBarrier, vhTitleHeader, vpBk,
          zlzjFragmentContainer);
    }
    // Only reached through a break. getResourceName turns the stored int back into a name. For
    // example, if tv_jlr5 is absent, id still holds R.id.tv_jlr5, and the message ends with that
    // name in package:id/tv_jlr5 form.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups after the missing one are never tried, so only the first absent ID in this order is
    // reported; fixing it may uncover the next one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
