/*
 * Gives typed access to an answer layout rooted in a LinearLayout, exposing its JSMKLineChart and
 * the text views tvJsmValue, tvTitle, tvYlw and tvZcw. bind looks up eight ids in a fixed order
 * and binds the included in_feedback block through VhRoboAdvisorIncludeFeedbackBinding.bind. It
 * throws a NullPointerException with the resource name of the first id that is missing.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;
import com.brisazo.roboadvisor.widget.chart.JSMKLineChart;

public final class VhRoboAdvisorKlineJsmAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final JSMKLineChart stockKlineChart;

  @NonNull
  public final TextView tvJsmValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYlw;

  @NonNull
  public final TextView tvZcw;

  private VhRoboAdvisorKlineJsmAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout cslContainer, @NonNull FrameLayout flKlineContainer,
      @NonNull VhRoboAdvisorIncludeFeedbackBinding inFeedback,
      @NonNull JSMKLineChart stockKlineChart, @NonNull TextView tvJsmValue,
      @NonNull TextView tvTitle, @NonNull TextView tvYlw, @NonNull TextView tvZcw) {
    this.rootView = rootView;
    this.stockKlineChart = stockKlineChart;
    this.tvJsmValue = tvJsmValue;
    this.tvTitle = tvTitle;
    this.tvYlw = tvYlw;
    this.tvZcw = tvZcw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhRoboAdvisorKlineJsmAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two containers are checked first, so a layout lacking csl_container fails here, before
      // any chart or text lookup runs.
      id = R.id.csl_container;
      ConstraintLayout cslContainer = rootView.findViewById(id);
      if (cslContainer == null) {
        break missingId;
      }

      id = R.id.fl_kline_container;
      FrameLayout flKlineContainer = rootView.findViewById(id);
      if (flKlineContainer == null) {
        break missingId;
      }

      id = R.id.in_feedback;
      View inFeedback = rootView.findViewById(id);
      if (inFeedback == null) {
        break missingId;
      }
      // Runs the feedback block's own six lookups. If one of them fails, the inner bind throws
      // with the inner id, and stock_kline_chart and the later ids are never looked up.
      VhRoboAdvisorIncludeFeedbackBinding binding_inFeedback = VhRoboAdvisorIncludeFeedbackBinding.bind(inFeedback);

      id = R.id.stock_kline_chart;
      JSMKLineChart stockKlineChart = rootView.findViewById(id);
      if (stockKlineChart == null) {
        break missingId;
      }

      id = R.id.tv_jsm_value;
      TextView tvJsmValue = rootView.findViewById(id);
      if (tvJsmValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_ylw;
      TextView tvYlw = rootView.findViewById(id);
      if (tvYlw == null) {
        break missingId;
      }

      id = R.id.tv_zcw;
      TextView tvZcw = rootView.findViewById(id);
      if (tvZcw == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast then requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new VhRoboAdvisorKlineJsmAnswerBinding((LinearLayout) rootView, cslContainer,
          flKlineContainer, binding_inFeedback, stockKlineChart, tvJsmValue, tvTitle, tvYlw, tvZcw);
    }
    // id is still the value set just before the failing lookup. For example, with tv_ylw absent it
    // is R.id.tv_ylw, so the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
