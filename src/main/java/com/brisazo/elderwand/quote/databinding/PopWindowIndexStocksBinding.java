/*
 * Holds typed references to the views of an inflated layout whose root is a ConstraintLayout
 * containing two chart views, a vote progress view, an icon view, a progress container and many
 * text views. The static bind method is the only way to build one: it finds every required id
 * under the given root, passes the results to the private constructor, and throws if any id is
 * absent. Callers then read the public final fields, and getRoot returns the same view that was
 * passed to bind.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.IndexAvgChartView;
import com.brisazo.elderwand.quote.chart.IndexAvgVolumnChartView;
import com.brisazo.elderwand.quote.support.widget.VoteProgressView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;

public final class PopWindowIndexStocksBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and set once in the constructor, so a binding keeps pointing
   * at the views found when bind ran; getting fresh references means calling bind again.
   */
  @NonNull
  public final IndexAvgVolumnChartView avgVolumnChartView;

  @NonNull
  public final View bgAlpha;

  @NonNull
  public final IndexAvgChartView chartAvgView;

  @NonNull
  public final IconFontView ifvFoldAction;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final TextView tvBigEventAction;

  @NonNull
  public final TextView tvDingpanAction;

  @NonNull
  public final TextView tvDpDownNum;

  @NonNull
  public final TextView tvDpUpNum;

  @NonNull
  public final TextView tvStock1;

  @NonNull
  public final TextView tvStock2;

  @NonNull
  public final TextView tvStock3;

  @NonNull
  public final TextView tvStock4;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvStockUpDown;

  @NonNull
  public final TextView tvStockUpDownPercent;

  @NonNull
  public final TextView tvTopStockName;

  @NonNull
  public final TextView tvTopStockStatus;

  @NonNull
  public final VoteProgressView vpDp;

  /**
   * Takes twenty-five views but stores only twenty-one: cslDpContainer, flChartContainer,
   * guideLine and tvDpTitle are accepted and dropped, so they must exist for bind to succeed yet
   * are not reachable through this binding. The argument order must match the call in bind
   * exactly, because many parameters share the TextView type and a swap would still compile.
   */
  private PopWindowIndexStocksBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndexAvgVolumnChartView avgVolumnChartView, @NonNull View bgAlpha,
      @NonNull IndexAvgChartView chartAvgView, @NonNull ConstraintLayout cslDpContainer,
      @NonNull ConstraintLayout flChartContainer, @NonNull Guideline guideLine,
      @NonNull IconFontView ifvFoldAction, @NonNull ProgressContent progressContent,
      @NonNull TextView tvBigEventAction, @NonNull TextView tvDingpanAction,
      @NonNull TextView tvDpDownNum, @NonNull TextView tvDpTitle, @NonNull TextView tvDpUpNum,
      @NonNull TextView tvStock1, @NonNull TextView tvStock2, @NonNull TextView tvStock3,
      @NonNull TextView tvStock4, @NonNull TextView tvStockName, @NonNull TextView tvStockPrice,
      @NonNull TextView tvStockUpDown, @NonNull TextView tvStockUpDownPercent,
      @NonNull TextView tvTopStockName, @NonNull TextView tvTopStockStatus,
      @NonNull VoteProgressView vpDp) {
    this.rootView = rootView;
    this.avgVolumnChartView = avgVolumnChartView;
    this.bgAlpha = bgAlpha;
    this.chartAvgView = chartAvgView;
    this.ifvFoldAction = ifvFoldAction;
    this.progressContent = progressContent;
    this.tvBigEventAction = tvBigEventAction;
    this.tvDingpanAction = tvDingpanAction;
    this.tvDpDownNum = tvDpDownNum;
    this.tvDpUpNum = tvDpUpNum;
    this.tvStock1 = tvStock1;
    this.tvStock2 = tvStock2;
    this.tvStock3 = tvStock3;
    this.tvStock4 = tvStock4;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvStockUpDown = tvStockUpDown;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
    this.tvTopStockName = tvTopStockName;
    this.tvTopStockStatus = tvTopStockStatus;
    this.vpDp = vpDp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step writes its id into id before calling findViewById, so whenever a break leaves the
   * labeled block, id still names the lookup that failed. findViewById matches the root itself as
   * well as its descendants, and lookups stop at the first null, so views after it are never
   * searched.
   */
  @NonNull
  public static PopWindowIndexStocksBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing id is reported.
    int id;
    // The block completes normally only through the return at its end, so the code after it runs
    // only after a break.
    missingId: {
      id = R.id.avg_volumn_chart_view;
      IndexAvgVolumnChartView avgVolumnChartView = rootView.findViewById(id);
      if (avgVolumnChartView == null) {
        break missingId;
      }

      id = R.id.bg_alpha;
      View bgAlpha = rootView.findViewById(id);
      if (bgAlpha == null) {
        break missingId;
      }

      id = R.id.chart_avg_view;
      IndexAvgChartView chartAvgView = rootView.findViewById(id);
      if (chartAvgView == null) {
        break missingId;
      }

      // The two container lookups and the guideline lookup only prove presence; their values go to
      // the constructor, which does not keep them.
      id = R.id.csl_dp_container;
      ConstraintLayout cslDpContainer = rootView.findViewById(id);
      if (cslDpContainer == null) {
        break missingId;
      }

      id = R.id.fl_chart_container;
      ConstraintLayout flChartContainer = rootView.findViewById(id);
      if (flChartContainer == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ifv_fold_action;
      IconFontView ifvFoldAction = rootView.findViewById(id);
      if (ifvFoldAction == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.tv_big_event_action;
      TextView tvBigEventAction = rootView.findViewById(id);
      if (tvBigEventAction == null) {
        break missingId;
      }

      id = R.id.tv_dingpan_action;
      TextView tvDingpanAction = rootView.findViewById(id);
      if (tvDingpanAction == null) {
        break missingId;
      }

      id = R.id.tv_dp_down_num;
      TextView tvDpDownNum = rootView.findViewById(id);
      if (tvDpDownNum == null) {
        break missingId;
      }

      // Same as the containers: tvDpTitle must be present, but the binding does not expose it.
      id = R.id.tv_dp_title;
      TextView tvDpTitle = rootView.findViewById(id);
      if (tvDpTitle == null) {
        break missingId;
      }

      id = R.id.tv_dp_up_num;
      TextView tvDpUpNum = rootView.findViewById(id);
      if (tvDpUpNum == null) {
        break missingId;
      }

      id = R.id.tv_stock1;
      TextView tvStock1 = rootView.findViewById(id);
      if (tvStock1 == null) {
        break missingId;
      }

      id = R.id.tv_stock2;
      TextView tvStock2 = rootView.findViewById(id);
      if (tvStock2 == null) {
        break missingId;
      }

      id = R.id.tv_stock3;
      TextView tvStock3 = rootView.findViewById(id);
      if (tvStock3 == null) {
        break missingId;
      }

      id = R.id.tv_stock4;
      TextView tvStock4 = rootView.findViewById(id);
      if (tvStock4 == null) {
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

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down_percent;
      TextView tvStockUpDownPercent = rootView.findViewById(id);
      if (tvStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_top_stock_name;
      TextView tvTopStockName = rootView.findViewById(id);
      if (tvTopStockName == null) {
        break missingId;
      }

      id = R.id.tv_top_stock_status;
      TextView tvTopStockStatus = rootView.findViewById(id);
      if (tvTopStockStatus == null) {
        break missingId;
      }

      id = R.id.vp_dp;
      VoteProgressView vpDp = rootView.findViewById(id);
      if (vpDp == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout itself; any other root
      // type throws ClassCastException here even after all lookups succeeded.
      return new PopWindowIndexStocksBinding((ConstraintLayout) rootView, avgVolumnChartView,
          bgAlpha, chartAvgView, cslDpContainer, flChartContainer, guideLine, ifvFoldAction,
          progressContent, tvBigEventAction, tvDingpanAction, tvDpDownNum, tvDpTitle, tvDpUpNum,
          tvStock1, tvStock2, tvStock3, tvStock4, tvStockName, tvStockPrice, tvStockUpDown,
          tvStockUpDownPercent, tvTopStockName, tvTopStockStatus, vpDp);
    }
    // Example: if only tv_stock1 is absent, id equals R.id.tv_stock1 here, getResourceName returns
    // its full package:type/entry name ending in id/tv_stock1, and that name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
