/*
 * Wraps a layout whose root view is itself a ProgressContent, enclosing a chart section, a scroll
 * container and a load-more list. bind resolves nine child IDs in a fixed order and treats the
 * root as the progress wrapper instead of searching for it. It returns an instance only if every
 * lookup succeeds; otherwise it throws, naming the first missing ID. Because the root is passed
 * twice, rootView and progressContent always refer to the same object, so getRoot() and the
 * progressContent field are interchangeable.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.chart.MyProfitBarLineChart;

import fc.recycleview.LoadMoreRecycleView;

public final class FragmentTradeProfitBinding implements ViewBinding {
  @NonNull
  private final ProgressContent rootView;

  @NonNull
  public final Group chartGroup;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final MyProfitBarLineChart profitBarLineChart;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final LoadMoreRecycleView recyclerView;

  @NonNull
  public final TextView tvMarkName;

  @NonNull
  public final TextView tvMarkValue;

  @NonNull
  public final View vLeft;

  /**
   * Private; reached only from bind, after every looked-up argument has passed its null check.
   */
  private FragmentTradeProfitBinding(@NonNull ProgressContent rootView,
      @NonNull Group chartGroup, @NonNull LinearLayout llMarkerContainer,
      @NonNull FCNestedScrollView nestedScrollView, @NonNull MyProfitBarLineChart profitBarLineChart,
      @NonNull ProgressContent progressContent, @NonNull LoadMoreRecycleView recyclerView,
      @NonNull TextView tvMarkName, @NonNull TextView tvMarkValue, @NonNull TextView tvTitle,
      @NonNull View vLeft) {
    this.rootView = rootView;
    this.chartGroup = chartGroup;
    this.nestedScrollView = nestedScrollView;
    this.profitBarLineChart = profitBarLineChart;
    this.progressContent = progressContent;
    this.recyclerView = recyclerView;
    this.tvMarkName = tvMarkName;
    this.tvMarkValue = tvMarkValue;
    this.vLeft = vLeft;
  }

  @Override
  @NonNull
  public ProgressContent getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradeProfitBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // Each break skips the return and lands on the throw with id set to the lookup that failed.
    // For example, a missing tv_mark_value leaves id at R.id.tv_mark_value, and tv_title and
    // v_left are never searched.
    missingId: {
      id = R.id.group_chart;
      Group chartGroup = rootView.findViewById(id);
      if (chartGroup == null) {
        break missingId;
      }

      id = R.id.ll_marker_container;
      LinearLayout llMarkerContainer = rootView.findViewById(id);
      if (llMarkerContainer == null) {
        break missingId;
      }

      // The ID is used exactly as nested_scroll_View. Resource names are case-sensitive, so a
      // layout ID spelled differently would not match, and bind would throw naming this ID.
      id = R.id.nested_scroll_View;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.profit_bar_line_chart;
      MyProfitBarLineChart profitBarLineChart = rootView.findViewById(id);
      if (profitBarLineChart == null) {
        break missingId;
      }

      // No lookup happens for the progress wrapper because the root itself is used. A root of
      // another type therefore throws ClassCastException here, and this step can never take the
      // missing-ID path.
      ProgressContent progressContent = (ProgressContent) rootView;

      id = R.id.recycler_view;
      LoadMoreRecycleView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_mark_name;
      TextView tvMarkName = rootView.findViewById(id);
      if (tvMarkName == null) {
        break missingId;
      }

      id = R.id.tv_mark_value;
      TextView tvMarkValue = rootView.findViewById(id);
      if (tvMarkValue == null) {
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

      // The root is passed again as rootView, which is why getRoot() returns the same instance as
      // the progressContent field.
      return new FragmentTradeProfitBinding((ProgressContent) rootView, chartGroup, llMarkerContainer,
          nestedScrollView, profitBarLineChart, progressContent, recyclerView, tvMarkName,
          tvMarkValue, tvTitle, vLeft);
    }
    // Converts the failed ID into its package:type/entry resource name so the exception message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
