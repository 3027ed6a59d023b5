/*
 * Fills the four views of a NewsViewHolder from the inflated row: the sentiment pie chart, its
 * description text, the reference image and the no-data image. unbind() clears all four. The
 * holder's constructor sets up the chart right after this runs, so the pie_chart lookup has to
 * succeed first.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.brisazo.elderwand.quote.R;

public class OpinionAnalysisAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.NewsViewHolder target;

  @UiThread
  public OpinionAnalysisAdapter$NewsViewHolder_ViewBinding(OpinionAnalysisAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_news_desc, "field 'descView'", TextView.class);
    target.pieChartReference = Utils.findRequiredViewAsType(source, R.id.iv_pie_chart_reference_value, "field 'pieChartReference'", ImageView.class);
    // bindNews shows either the chart with the reference image or this image, so all three views
    // must exist in the row layout.
    target.noDataShow = Utils.findRequiredViewAsType(source, R.id.iv_no_data_show, "field 'noDataShow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAnalysisAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.descView = null;
    target.pieChartReference = null;
    target.noDataShow = null;
  }
}
