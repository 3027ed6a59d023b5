/*
 * Gives typed access to an industry analysis answer rooted in a LinearLayout. It holds two
 * GanttChartView charts, a BasicIndexView, an IndustryTendChart with its industry and market name
 * and colour views, four Group views, and the title, description and show-more texts. bind is the
 * only way to create an instance, because the constructor is private. It walks twenty-four ids in
 * alphabetical order and binds the included in_feedback block through
 * VhRoboAdvisorIncludeFeedbackBinding.bind. It throws a NullPointerException naming the first id
 * it cannot find.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.BasicIndexView;
import com.brisazo.roboadvisor.widget.GanttChartView;
import com.brisazo.roboadvisor.widget.chart.IndustryTendChart;

public final class VhRoboAdvisorIndustryAnalystAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Has the same GanttChartView type as estimateChart; the two are told apart only by their ids,
   * attention_chart and estimate_chart.
   */
  @NonNull
  public final GanttChartView attentionChart;

  @NonNull
  public final BasicIndexView basicIndexChart;

  @NonNull
  public final View basicIndexLine;

  @NonNull
  public final GanttChartView estimateChart;

  /**
   * A ConstraintLayout Group, so changing its visibility applies to every view it references in
   * the layout. The same holds for the three Group fields below it.
   */
  @NonNull
  public final Group groupBasicIndex;

  @NonNull
  public final Group groupEstimate;

  @NonNull
  public final Group groupIndustryAttention;

  @NonNull
  public final Group groupTendView;

  @NonNull
  public final View industryLineColor;

  /**
   * Typed as a ConstraintLayout container, found under the id industry_tend_label.
   */
  @NonNull
  public final ConstraintLayout industryTendLabel;

  @NonNull
  public final View marketLineColor;

  /**
   * Looked up late in bind, after the Groups and the colour views, so a layout missing an earlier
   * id fails before this chart is searched for.
   */
  @NonNull
  public final IndustryTendChart tendChart;

  @NonNull
  public final TextView tvAttentionDesc;

  @NonNull
  public final TextView tvEstimateDesc;

  @NonNull
  public final TextView tvIndustryName;

  @NonNull
  public final TextView tvMarketName;

  @NonNull
  public final TextView tvShowMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the looked-up views and the nested feedback binding in the same alphabetical order that
   * bind uses, then assigns the root and the eighteen public fields.
   */
  private VhRoboAdvisorIndustryAnalystAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull GanttChartView attentionChart, @NonNull BasicIndexView basicIndexChart,
      @NonNull TextView basicIndexLabel, @NonNull View basicIndexLine,
      @NonNull GanttChartView estimateChart, @NonNull TextView estimateLabel,
      @NonNull Group groupBasicIndex, @NonNull Group groupEstimate,
      @NonNull Group groupIndustryAttention, @NonNull Group groupTendView,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback, @NonNull View industryLineColor,
      @NonNull ConstraintLayout industryTendLabel, @NonNull TextView labelIndustryAttention,
      @NonNull TextView labelTend, @NonNull View marketLineColor,
      @NonNull IndustryTendChart tendChart, @NonNull TextView tvAttentionDesc,
      @NonNull TextView tvEstimateDesc, @NonNull TextView tvIndustryLabel,
      @NonNull TextView tvIndustryName, @NonNull TextView tvMarketName,
      @NonNull TextView tvShowMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.attentionChart = attentionChart;
    this.basicIndexChart = basicIndexChart;
    this.basicIndexLine = basicIndexLine;
    this.estimateChart = estimateChart;
    this.groupBasicIndex = groupBasicIndex;
    this.groupEstimate = groupEstimate;
    this.groupIndustryAttention = groupIndustryAttention;
    this.groupTendView = groupTendView;
    this.industryLineColor = industryLineColor;
    this.industryTendLabel = industryTendLabel;
    this.marketLineColor = marketLineColor;
    this.tendChart = tendChart;
    this.tvAttentionDesc = tvAttentionDesc;
    this.tvEstimateDesc = tvEstimateDesc;
    this.tvIndustryName = tvIndustryName;
    this.tvMarketName = tvMarketName;
    this.tvShowMore = tvShowMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorIndustryAnalystAnswerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it is the id to report. For
    // example, if tend_chart is absent, id is R.id.tend_chart when control leaves the block.
    int id;
    // Lookups run in the order below, so when several ids are absent the exception reports the
    // earliest one. For example, with both estimate_chart and tv_title missing, it names
    // estimate_chart.
    missingId: {
      id = R.id.attention_chart;
      GanttChartView attentionChart = rootView.findViewById(id);
      if (attentionChart == null) {
        break missingId;
      }

      id = R.id.basic_index_chart;
      BasicIndexView basicIndexChart = rootView.findViewById(id);
      if (basicIndexChart == null) {
        break missingId;
      }

      id = R.id.basic_index_label;
      TextView basicIndexLabel = rootView.findViewById(id);
      if (basicIndexLabel == null) {
        break missingId;
      }

      id = R.id.basic_index_line;
      View basicIndexLine = rootView.findViewById(id);
      if (basicIndexLine == null) {
        break missingId;
      }

      id = R.id.estimate_chart;
      GanttChartView estimateChart = rootView.findViewById(id);
      if (estimateChart == null) {
        break missingId;
      }

      id = R.id.estimate_label;
      TextView estimateLabel = rootView.findViewById(id);
      if (estimateLabel == null) {
        break missingId;
      }

      id = R.id.group_basic_index;
      Group groupBasicIndex = rootView.findViewById(id);
      if (groupBasicIndex == null) {
        break missingId;
      }

      id = R.id.group_estimate;
      Group groupEstimate = rootView.findViewById(id);
      if (groupEstimate == null) {
        break missingId;
      }

      id = R.id.group_industry_attention;
      Group groupIndustryAttention = rootView.findViewById(id);
      if (groupIndustryAttention == null) {
        break missingId;
      }

      id = R.id.group_tend_view;
      Group groupTendView = rootView.findViewById(id);
      if (groupTendView == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // Binding the include runs its lookups of like and unlike children right here. A missing
      // inner child throws from that call with the inner id, and industry_line_color and the later
      // ids are never searched for.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.industry_line_color;
      View industryLineColor = rootView.findViewById(id);
      if (industryLineColor == null) {
        break missingId;
      }

      id = R.id.industry_tend_label;
      ConstraintLayout industryTendLabel = rootView.findViewById(id);
      if (industryTendLabel == null) {
        break missingId;
      }

      id = R.id.label_industry_attention;
      TextView labelIndustryAttention = rootView.findViewById(id);
      if (labelIndustryAttention == null) {
        break missingId;
      }

      id = R.id.label_tend;
      TextView labelTend = rootView.findViewById(id);
      if (labelTend == null) {
        break missingId;
      }

      id = R.id.market_line_color;
      View marketLineColor = rootView.findViewById(id);
      if (marketLineColor == null) {
        break missingId;
      }

      // Declared as IndustryTendChart, so the assignment from findViewById is typed by inference.
      // If the view under this id has another class, a ClassCastException is thrown here rather
      // than a NullPointerException.
      id = R.id.tend_chart;
      IndustryTendChart tendChart = rootView.findViewById(id);
      if (tendChart == null) {
        break missingId;
      }

      id = R.id.tv_attention_desc;
      TextView tvAttentionDesc = rootView.findViewById(id);
      if (tvAttentionDesc == null) {
        break missingId;
      }

      id = R.id.tv_estimate_desc;
      TextView tvEstimateDesc = rootView.findViewById(id);
      if (tvEstimateDesc == null) {
        break missingId;
      }

      id = R.id.tv_industry_label;
      TextView tvIndustryLabel = rootView.findViewById(id);
      if (tvIndustryLabel == null) {
        break missingId;
      }

      id = R.id.tv_industry_name;
      TextView tvIndustryName = rootView.findViewById(id);
      if (tvIndustryName == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      TextView tvMarketName = rootView.findViewById(id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_show_more;
      TextView tvShowMore = rootView.findViewById(id);
      if (tvShowMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups and the nested bind succeeded; the cast then
      // requires the root to be a LinearLayout.
      return new VhRoboAdvisorIndustryAnalystAnswerBinding((LinearLayout) rootView, attentionChart,
          basicIndexChart, basicIndexLabel, basicIndexLine, estimateChart, estimateLabel,
          groupBasicIndex, groupEstimate, groupIndustryAttention, groupTendView, binding_inFeedback,
          industryLineColor, industryTendLabel, labelIndustryAttention, labelTend, marketLineColor,
          tendChart, tvAttentionDesc, tvEstimateDesc, tvIndustryLabel, tvIndustryName, tvMarketName,
          tvShowMore, tvTitle);
    }
    // Converts the failing id to its package:id/entry name, so the exception text matches the id
    // used in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
