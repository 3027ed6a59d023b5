/*
 * Connects the twelve view fields of FundDetailFragment to views in its layout, and clears them
 * again when unbind runs. The fragment creates this binding through ButterKnife.bind in
 * onViewCreated and calls unbind from onDestroyView, so the fields are non-null only between those
 * two callbacks.
 */
package com.brisazo.elderwand.quote.detail.funddetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class FundDetailFragment_ViewBinding implements Unbinder {
  private FundDetailFragment target;

  @UiThread
  public FundDetailFragment_ViewBinding(FundDetailFragment target, View source) {
    this.target = target;

    // Every lookup is required. A layout missing any of these ids, or holding a view of another
    // type under one, fails here with an IllegalStateException whose message carries the quoted
    // field name.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.unitText1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'unitText1'", TextView.class);
    target.unitText2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'unitText2'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.fiveDaysBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart_five_days, "field 'fiveDaysBarChart'", BarChart.class);
    target.mainInputText = Utils.findRequiredViewAsType(source, R.id.tv_main_input, "field 'mainInputText'", TextView.class);
    target.mainOutputText = Utils.findRequiredViewAsType(source, R.id.tv_main_output, "field 'mainOutputText'", TextView.class);
    target.mainPureInputText = Utils.findRequiredViewAsType(source, R.id.tv_main_input_pure, "field 'mainPureInputText'", TextView.class);
    target.fiveDaysPureInputText = Utils.findRequiredViewAsType(source, R.id.tv_five_days_input_pure, "field 'fiveDaysPureInputText'", TextView.class);
    target.dateContainer = Utils.findRequiredViewAsType(source, R.id.ll_date_container, "field 'dateContainer'", LinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundDetailFragment target = this.target;
    // Guards against a double unbind; the stored target is cleared before the fields, so a
    // repeated call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed view hierarchy; code
    // that reads these fields afterwards sees null.
    target.progressContent = null;
    target.unitText1 = null;
    target.unitText2 = null;
    target.pieChart = null;
    target.barChart = null;
    target.fiveDaysBarChart = null;
    target.mainInputText = null;
    target.mainOutputText = null;
    target.mainPureInputText = null;
    target.fiveDaysPureInputText = null;
    target.dateContainer = null;
    target.root = null;
  }
}
