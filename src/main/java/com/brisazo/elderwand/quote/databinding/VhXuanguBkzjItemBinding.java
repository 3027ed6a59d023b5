package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.brisazo.elderwand.quote.R;

/**
 * Binding for a ConstraintLayout root holding a bar chart and a tvBkzjTitle TextView; both are required.
 */
public final class VhXuanguBkzjItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView tvBkzjTitle;

  /**
   * Takes already-checked views; only bind() creates instances.
   */
  private VhXuanguBkzjItemBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart barChart,
      @NonNull TextView tvBkzjTitle) {
    this.root = rootView;
    this.barChart = barChart;
    this.tvBkzjTitle = tvBkzjTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up the chart first, then the tvBkzjTitle; if both are absent only the chart id is reported. A
   * root that is not a ConstraintLayout gives ClassCastException after both lookups succeed.
   */
  @NonNull
  public static VhXuanguBkzjItemBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.bar_chart;
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.tv_bkzj_title;
      TextView tvBkzjTitle = rootView.findViewById(id);
      if (tvBkzjTitle == null) {
        break missingId;
      }

      return new VhXuanguBkzjItemBinding((ConstraintLayout) rootView, barChart, tvBkzjTitle);
    }
    // Reached only by break; id is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
