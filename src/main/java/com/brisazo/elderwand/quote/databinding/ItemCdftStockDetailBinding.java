/*
 * Wraps an inflated list item whose root is a LinearLayout and gives typed access to its fold
 * control, kline chart container, chart, and date and change text views. The static bind method
 * finds each required child by id in a fixed order and passes the results to the private
 * constructor. The first lookup that returns null stops the search and throws a
 * NullPointerException naming that id. Three Guideline views must exist for bind to succeed, but
 * the constructor drops them, so only seven child views are kept.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.StrategyKlineChart;
import com.brisazo.vision.iconfont.IconFontView;

public final class ItemCdftStockDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flKlineChart;

  @NonNull
  public final IconFontView ifvFoldAction;

  @NonNull
  public final StrategyKlineChart klineChart;

  @NonNull
  public final TextView tvFoldAction;

  @NonNull
  public final TextView tvInDate;

  @NonNull
  public final TextView tvOutDate;

  @NonNull
  public final TextView tvUpDown;

  /**
   * Takes every view that bind found, including the three guidelines, but stores only the root and
   * seven others; the guideline arguments are accepted and not kept.
   */
  private ItemCdftStockDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flKlineChart, @NonNull Guideline guideLineList1,
      @NonNull Guideline guideLineList2, @NonNull Guideline guideLineList3,
      @NonNull IconFontView ifvFoldAction, @NonNull StrategyKlineChart klineChart,
      @NonNull TextView tvFoldAction, @NonNull TextView tvInDate,
      @NonNull TextView tvOutDate, @NonNull TextView tvUpDown) {
    this.rootView = rootView;
    this.flKlineChart = flKlineChart;
    this.ifvFoldAction = ifvFoldAction;
    this.klineChart = klineChart;
    this.tvFoldAction = tvFoldAction;
    this.tvInDate = tvInDate;
    this.tvOutDate = tvOutDate;
    this.tvUpDown = tvUpDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCdftStockDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still set to the lookup that failed, which skips the
    // return and falls through to the error path below.
    missingId: {
      id = R.id.fl_kline_chart;
      FrameLayout flKlineChart = (FrameLayout) rootView.findViewById(id);
      if (flKlineChart == null) {
        break missingId;
      }

      id = R.id.guide_line_list1;
      Guideline guideLineList1 = (Guideline) rootView.findViewById(id);
      if (guideLineList1 == null) {
        break missingId;
      }

      id = R.id.guide_line_list2;
      Guideline guideLineList2 = (Guideline) rootView.findViewById(id);
      if (guideLineList2 == null) {
        break missingId;
      }

      id = R.id.guide_line_list3;
      Guideline guideLineList3 = (Guideline) rootView.findViewById(id);
      if (guideLineList3 == null) {
        break missingId;
      }

      id = R.id.ifv_fold_action;
      IconFontView ifvFoldAction = (IconFontView) rootView.findViewById(id);
      if (ifvFoldAction == null) {
        break missingId;
      }

      // The chart is found under strategy_kline_chart but stored in the klineChart field; a view
      // of another class under this id throws ClassCastException rather than the missing-view
      // error.
      id = R.id.strategy_kline_chart;
      StrategyKlineChart klineChart = (StrategyKlineChart) rootView.findViewById(id);
      if (klineChart == null) {
        break missingId;
      }

      id = R.id.tv_fold_action;
      TextView tvFoldAction = (TextView) rootView.findViewById(id);
      if (tvFoldAction == null) {
        break missingId;
      }

      id = R.id.tv_in_date;
      TextView tvInDate = (TextView) rootView.findViewById(id);
      if (tvInDate == null) {
        break missingId;
      }

      id = R.id.tv_out_date;
      TextView tvOutDate = (TextView) rootView.findViewById(id);
      if (tvOutDate == null) {
        break missingId;
      }

      id = R.id.tv_up_down;
      TextView tvUpDown = (TextView) rootView.findViewById(id);
      if (tvUpDown == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new ItemCdftStockDetailBinding((LinearLayout) rootView, flKlineChart, guideLineList1,
          guideLineList2, guideLineList3, ifvFoldAction, klineChart, tvFoldAction, tvInDate,
          tvOutDate, tvUpDown);
    }
    // Reached only through a break; for example, if the first eight views exist but tv_out_date
    // does not, id holds R.id.tv_out_date and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
