/*
 * Holds direct references to the views of an industry detail screen whose root is a
 * ConstraintLayout. The static bind method walks a fixed list of view ids under a given root view.
 * It either builds an instance through the private constructor or throws as soon as one id yields
 * no view. Callers pass an already inflated view into bind, then read the public final fields and
 * getRoot. The instance holds no other state and never looks views up again, so every reference
 * stays tied to that one view tree.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.BasicIndexView;
import com.brisazo.roboadvisor.widget.GanttChartView;
import com.brisazo.roboadvisor.widget.chart.IndustryAttentionChart;
import com.brisazo.roboadvisor.widget.chart.IndustryEstimationChart;
import com.brisazo.roboadvisor.widget.chart.IndustryEstimationMarkView;
import com.brisazo.roboadvisor.widget.chart.IndustryTendChart;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

/**
 * Immutable after construction: every field is final and set once by the private constructor,
 * which only bind calls. The fields hold the same objects findViewById returned, so changes made
 * through them show on screen directly.
 */
public final class FragmentIndustryAnalysisDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out only through getRoot; bind stores the same
   * object it was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IndustryAttentionChart attentionBarChart;

  @NonNull
  public final BasicIndexView basicIndexView;

  @NonNull
  public final ConstraintLayout clIndustryContainer;

  @NonNull
  public final GanttChartView estimateGanttChartView;

  @NonNull
  public final IndustryEstimationChart estimateKline;

  @NonNull
  public final IndustryEstimationMarkView estimateKlineMarkView;

  /**
   * The four Group fields are ConstraintLayout helpers; setting visibility or elevation on a Group
   * applies it to every view the Group references in the layout, so one call changes a whole set
   * of views at once.
   */
  @NonNull
  public final Group groupTend1;

  @NonNull
  public final Group groupTend2;

  @NonNull
  public final Group groupTend3;

  @NonNull
  public final Group groupTend4;

  /**
   * Typed as ConstraintLayout, not TextView, so text cannot be set on it directly; views inside it
   * have to be reached through its own lookups or the other fields.
   */
  @NonNull
  public final ConstraintLayout industryTendLabel;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final IndustryTendChart tendChart;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvAttentionTab1;

  @NonNull
  public final TextView tvAttentionTab2;

  @NonNull
  public final TextView tvAttentionTab3;

  @NonNull
  public final TextView tvAttentionTotal;

  @NonNull
  public final TextView tvEstimateSummary;

  @NonNull
  public final TextView tvIndustryCode;

  @NonNull
  public final TextView tvIndustryName;

  @NonNull
  public final TextView tvIndustryPrice;

  @NonNull
  public final TextView tvIndustryUpDown;

  @NonNull
  public final TextView tvIndustryUpDownPercent;

  @NonNull
  public final TextView tvTendLabel1;

  @NonNull
  public final TextView tvTendLabel2;

  @NonNull
  public final TextView tvTendName1;

  @NonNull
  public final TextView tvTendName2;

  @NonNull
  public final TextView tvTendName3;

  @NonNull
  public final TextView tvTendName4;

  @NonNull
  public final TextView tvTendValue1;

  @NonNull
  public final TextView tvTendValue2;

  @NonNull
  public final TextView tvTendValue3;

  @NonNull
  public final TextView tvTendValue4;

  /**
   * Declared as plain View, so only View methods such as setVisibility or setBackgroundColor are
   * available on it without a cast.
   */
  @NonNull
  public final View vAttentionTab1Line;

  @NonNull
  public final View vAttentionTab2Line;

  @NonNull
  public final View vAttentionTab3Line;

  @NonNull
  public final View vBottomLine;

  @NonNull
  public final View vDivider;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vTendLabel1;

  @NonNull
  public final View vTendLabel2;

  /**
   * Parameter order must match the argument order of the call at the end of bind; many parameters
   * share a type such as TextView or ConstraintLayout, so a swap would still compile and silently
   * wire the wrong view to a field.
   */
  private FragmentIndustryAnalysisDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndustryAttentionChart attentionBarChart, @NonNull BasicIndexView basicIndexView,
      @NonNull ConstraintLayout clAttention, @NonNull ConstraintLayout clBasic,
      @NonNull ConstraintLayout clEstimate, @NonNull ConstraintLayout clIndustryContainer,
      @NonNull ConstraintLayout clTend, @NonNull GanttChartView estimateGanttChartView,
      @NonNull IndustryEstimationChart estimateKline,
      @NonNull IndustryEstimationMarkView estimateKlineMarkView, @NonNull Group groupTend1,
      @NonNull Group groupTend2, @NonNull Group groupTend3, @NonNull Group groupTend4,
      @NonNull Guideline guideLine, @NonNull ConstraintLayout industryTendLabel,
      @NonNull ProgressContent progressContent, @NonNull IndustryTendChart tendChart,
      @NonNull TitleBar titleBar, @NonNull TextView tvAttentionTab1,
      @NonNull TextView tvAttentionTab2, @NonNull TextView tvAttentionTab3,
      @NonNull TextView tvAttentionTitle, @NonNull TextView tvAttentionTotal,
      @NonNull TextView tvEstimateSummary, @NonNull TextView tvIndexTitle,
      @NonNull TextView tvIndustryCode, @NonNull TextView tvIndustryName,
      @NonNull TextView tvIndustryPrice, @NonNull TextView tvIndustryTitle,
      @NonNull TextView tvIndustryUpDown, @NonNull TextView tvIndustryUpDownPercent,
      @NonNull TextView tvRightTopLabel, @NonNull TextView tvTendLabel1,
      @NonNull TextView tvTendLabel2, @NonNull TextView tvTendName1, @NonNull TextView tvTendName2,
      @NonNull TextView tvTendName3, @NonNull TextView tvTendName4, @NonNull TextView tvTendValue1,
      @NonNull TextView tvTendValue2, @NonNull TextView tvTendValue3, @NonNull TextView tvTendValue4,
      @NonNull TextView tvUnit, @NonNull TextView tvValueTitle, @NonNull View vAttentionTab1Line,
      @NonNull View vAttentionTab2Line, @NonNull View vAttentionTab3Line,
      @NonNull View vBottomLine, @NonNull View vDivider, @NonNull View vLine,
      @NonNull View vTendLabel1, @NonNull View vTendLabel2) {
    // No null checks here; the @NonNull contract on every field rests on bind having rejected each
    // missing view before it calls this constructor.
    this.rootView = rootView;
    this.attentionBarChart = attentionBarChart;
    this.basicIndexView = basicIndexView;
    this.clIndustryContainer = clIndustryContainer;
    this.estimateGanttChartView = estimateGanttChartView;
    this.estimateKline = estimateKline;
    this.estimateKlineMarkView = estimateKlineMarkView;
    this.groupTend1 = groupTend1;
    this.groupTend2 = groupTend2;
    this.groupTend3 = groupTend3;
    this.groupTend4 = groupTend4;
    this.industryTendLabel = industryTendLabel;
    this.progressContent = progressContent;
    this.tendChart = tendChart;
    this.titleBar = titleBar;
    this.tvAttentionTab1 = tvAttentionTab1;
    this.tvAttentionTab2 = tvAttentionTab2;
    this.tvAttentionTab3 = tvAttentionTab3;
    this.tvAttentionTotal = tvAttentionTotal;
    this.tvEstimateSummary = tvEstimateSummary;
    this.tvIndustryCode = tvIndustryCode;
    this.tvIndustryName = tvIndustryName;
    this.tvIndustryPrice = tvIndustryPrice;
    this.tvIndustryUpDown = tvIndustryUpDown;
    this.tvIndustryUpDownPercent = tvIndustryUpDownPercent;
    this.tvTendLabel1 = tvTendLabel1;
    this.tvTendLabel2 = tvTendLabel2;
    this.tvTendName1 = tvTendName1;
    this.tvTendName2 = tvTendName2;
    this.tvTendName3 = tvTendName3;
    this.tvTendName4 = tvTendName4;
    this.tvTendValue1 = tvTendValue1;
    this.tvTendValue2 = tvTendValue2;
    this.tvTendValue3 = tvTendValue3;
    this.tvTendValue4 = tvTendValue4;
    this.vAttentionTab1Line = vAttentionTab1Line;
    this.vAttentionTab2Line = vAttentionTab2Line;
    this.vAttentionTab3Line = vAttentionTab3Line;
    this.vBottomLine = vBottomLine;
    this.vDivider = vDivider;
    this.vLine = vLine;
    this.vTendLabel1 = vTendLabel1;
    this.vTendLabel2 = vTendLabel2;
  }

  /**
   * Returns the ConstraintLayout passed to bind; this return type is narrower than the View
   * declared by ViewBinding, so callers can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a view that is itself a ConstraintLayout and contains, at any depth, a view for each id
   * below. findViewById checks the root and all its descendants, so ids may sit inside nested
   * containers. Lookups run in the order written, and the first one that returns null ends the
   * block with id still holding that lookup's id.
   */
  @NonNull
  public static FragmentIndustryAnalysisDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A labelled block rather than a loop: each break leaves the block with id set to the lookup
    // that failed, while reaching the return means every view was found. For example, if tv_unit
    // is absent but all earlier lookups succeed, id equals R.id.tv_unit when the break runs, and
    // the exception message ends with that id's resource name.
    missingId: {
      id = R.id.attention_bar_chart;
      // findViewById is generic, so its result is cast to the declared type on assignment; a view
      // with this id but another class throws ClassCastException here instead of reaching the null
      // check.
      IndustryAttentionChart attentionBarChart = rootView.findViewById(id);
      if (attentionBarChart == null) {
        break missingId;
      }

      // Custom widget classes from the app's widget packages are matched the same way; if the
      // class in the layout differs from the type declared here, the assignment fails before the
      // null check runs.
      id = R.id.basic_index_view;
      BasicIndexView basicIndexView = rootView.findViewById(id);
      if (basicIndexView == null) {
        break missingId;
      }

      // Found and checked like the rest, so the layout must contain cl_attention for bind to
      // succeed, even though the instance exposes no field for it. The same holds for cl_basic,
      // cl_estimate, cl_tend, guide_line and the title, label, unit and value-title TextViews that
      // go only to the constructor.
      id = R.id.cl_attention;
      ConstraintLayout clAttention = rootView.findViewById(id);
      if (clAttention == null) {
        break missingId;
      }

      id = R.id.cl_basic;
      ConstraintLayout clBasic = rootView.findViewById(id);
      if (clBasic == null) {
        break missingId;
      }

      id = R.id.cl_estimate;
      ConstraintLayout clEstimate = rootView.findViewById(id);
      if (clEstimate == null) {
        break missingId;
      }

      id = R.id.cl_industry_container;
      ConstraintLayout clIndustryContainer = rootView.findViewById(id);
      if (clIndustryContainer == null) {
        break missingId;
      }

      id = R.id.cl_tend;
      ConstraintLayout clTend = rootView.findViewById(id);
      if (clTend == null) {
        break missingId;
      }

      id = R.id.estimate_gantt_chart_view;
      GanttChartView estimateGanttChartView = rootView.findViewById(id);
      if (estimateGanttChartView == null) {
        break missingId;
      }

      id = R.id.estimate_kline;
      IndustryEstimationChart estimateKline = rootView.findViewById(id);
      if (estimateKline == null) {
        break missingId;
      }

      id = R.id.estimate_kline_mark_view;
      IndustryEstimationMarkView estimateKlineMarkView = rootView.findViewById(id);
      if (estimateKlineMarkView == null) {
        break missingId;
      }

      // Group extends View through ConstraintHelper, so it is found by id like any widget and must
      // be present in the tree, not only referenced from elsewhere.
      id = R.id.group_tend_1;
      Group groupTend1 = rootView.findViewById(id);
      if (groupTend1 == null) {
        break missingId;
      }

      id = R.id.group_tend_2;
      Group groupTend2 = rootView.findViewById(id);
      if (groupTend2 == null) {
        break missingId;
      }

      id = R.id.group_tend_3;
      Group groupTend3 = rootView.findViewById(id);
      if (groupTend3 == null) {
        break missingId;
      }

      id = R.id.group_tend_4;
      Group groupTend4 = rootView.findViewById(id);
      if (groupTend4 == null) {
        break missingId;
      }

      // Guideline is also a View subclass, so the same lookup applies; a missing guide_line fails
      // the whole bind just as a missing visible widget would.
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.industry_tend_label;
      ConstraintLayout industryTendLabel = rootView.findViewById(id);
      if (industryTendLabel == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tend_chart;
      IndustryTendChart tendChart = rootView.findViewById(id);
      if (tendChart == null) {
        break missingId;
      }

      // R.id.title_bar and R.id.progress_content are the same constants the other bindings use;
      // the lookups stay correct because they only search under the rootView passed in.
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_attention_tab1;
      TextView tvAttentionTab1 = rootView.findViewById(id);
      if (tvAttentionTab1 == null) {
        break missingId;
      }

      id = R.id.tv_attention_tab2;
      TextView tvAttentionTab2 = rootView.findViewById(id);
      if (tvAttentionTab2 == null) {
        break missingId;
      }

      id = R.id.tv_attention_tab3;
      TextView tvAttentionTab3 = rootView.findViewById(id);
      if (tvAttentionTab3 == null) {
        break missingId;
      }

      id = R.id.tv_attention_title;
      TextView tvAttentionTitle = rootView.findViewById(id);
      if (tvAttentionTitle == null) {
        break missingId;
      }

      id = R.id.tv_attention_total;
      TextView tvAttentionTotal = rootView.findViewById(id);
      if (tvAttentionTotal == null) {
        break missingId;
      }

      id = R.id.tv_estimate_summary;
      TextView tvEstimateSummary = rootView.findViewById(id);
      if (tvEstimateSummary == null) {
        break missingId;
      }

      id = R.id.tv_index_title;
      TextView tvIndexTitle = rootView.findViewById(id);
      if (tvIndexTitle == null) {
        break missingId;
      }

      id = R.id.tv_industry_code;
      TextView tvIndustryCode = rootView.findViewById(id);
      if (tvIndustryCode == null) {
        break missingId;
      }

      id = R.id.tv_industry_name;
      TextView tvIndustryName = rootView.findViewById(id);
      if (tvIndustryName == null) {
        break missingId;
      }

      id = R.id.tv_industry_price;
      TextView tvIndustryPrice = rootView.findViewById(id);
      if (tvIndustryPrice == null) {
        break missingId;
      }

      id = R.id.tv_industry_title;
      TextView tvIndustryTitle = rootView.findViewById(id);
      if (tvIndustryTitle == null) {
        break missingId;
      }

      id = R.id.tv_industry_up_down;
      TextView tvIndustryUpDown = rootView.findViewById(id);
      if (tvIndustryUpDown == null) {
        break missingId;
      }

      id = R.id.tv_industry_up_down_percent;
      TextView tvIndustryUpDownPercent = rootView.findViewById(id);
      if (tvIndustryUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_right_top_label;
      TextView tvRightTopLabel = rootView.findViewById(id);
      if (tvRightTopLabel == null) {
        break missingId;
      }

      id = R.id.tv_tend_label_1;
      TextView tvTendLabel1 = rootView.findViewById(id);
      if (tvTendLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_tend_label_2;
      TextView tvTendLabel2 = rootView.findViewById(id);
      if (tvTendLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_tend_name_1;
      TextView tvTendName1 = rootView.findViewById(id);
      if (tvTendName1 == null) {
        break missingId;
      }

      id = R.id.tv_tend_name_2;
      TextView tvTendName2 = rootView.findViewById(id);
      if (tvTendName2 == null) {
        break missingId;
      }

      id = R.id.tv_tend_name_3;
      TextView tvTendName3 = rootView.findViewById(id);
      if (tvTendName3 == null) {
        break missingId;
      }

      id = R.id.tv_tend_name_4;
      TextView tvTendName4 = rootView.findViewById(id);
      if (tvTendName4 == null) {
        break missingId;
      }

      id = R.id.tv_tend_value_1;
      TextView tvTendValue1 = rootView.findViewById(id);
      if (tvTendValue1 == null) {
        break missingId;
      }

      id = R.id.tv_tend_value_2;
      TextView tvTendValue2 = rootView.findViewById(id);
      if (tvTendValue2 == null) {
        break missingId;
      }

      id = R.id.tv_tend_value_3;
      TextView tvTendValue3 = rootView.findViewById(id);
      if (tvTendValue3 == null) {
        break missingId;
      }

      id = R.id.tv_tend_value_4;
      TextView tvTendValue4 = rootView.findViewById(id);
      if (tvTendValue4 == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_value_title;
      TextView tvValueTitle = rootView.findViewById(id);
      if (tvValueTitle == null) {
        break missingId;
      }

      // Looked up as plain View, so any widget class carrying this id satisfies the check.
      id = R.id.v_attention_tab1_line;
      View vAttentionTab1Line = rootView.findViewById(id);
      if (vAttentionTab1Line == null) {
        break missingId;
      }

      id = R.id.v_attention_tab2_line;
      View vAttentionTab2Line = rootView.findViewById(id);
      if (vAttentionTab2Line == null) {
        break missingId;
      }

      id = R.id.v_attention_tab3_line;
      View vAttentionTab3Line = rootView.findViewById(id);
      if (vAttentionTab3Line == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = rootView.findViewById(id);
      if (vBottomLine == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_tend_label_1;
      View vTendLabel1 = rootView.findViewById(id);
      if (vTendLabel1 == null) {
        break missingId;
      }

      // Last required lookup; passing it means all ids were found and control falls through to the
      // constructor call.
      id = R.id.v_tend_label_2;
      View vTendLabel2 = rootView.findViewById(id);
      if (vTendLabel2 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other class throws
      // ClassCastException here, after all lookups have already succeeded.
      return new FragmentIndustryAnalysisDetailBinding((ConstraintLayout) rootView,
          attentionBarChart, basicIndexView, clAttention, clBasic, clEstimate, clIndustryContainer,
          clTend, estimateGanttChartView, estimateKline, estimateKlineMarkView, groupTend1,
          groupTend2, groupTend3, groupTend4, guideLine, industryTendLabel, progressContent,
          tendChart, titleBar, tvAttentionTab1, tvAttentionTab2, tvAttentionTab3, tvAttentionTitle,
          tvAttentionTotal, tvEstimateSummary, tvIndexTitle, tvIndustryCode, tvIndustryName,
          tvIndustryPrice, tvIndustryTitle, tvIndustryUpDown, tvIndustryUpDownPercent,
          tvRightTopLabel, tvTendLabel1, tvTendLabel2, tvTendName1, tvTendName2, tvTendName3,
          tvTendName4, tvTendValue1, tvTendValue2, tvTendValue3, tvTendValue4, tvUnit, tvValueTitle,
          vAttentionTab1Line, vAttentionTab2Line, vAttentionTab3Line, vBottomLine, vDivider, vLine,
          vTendLabel1, vTendLabel2);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller catching that type also catches a missing-view
    // failure; nothing is retried and no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
