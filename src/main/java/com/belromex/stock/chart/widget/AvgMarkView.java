/*
 * Shows a marker for a highlighted point on the average-price chart, with time, price, change,
 * change percent and volume. refreshContent pulls the entry's QuoteData and compares it with the
 * previous close from the attached chart's adapter. It picks the down colour when the price is
 * below that close. attachToChart has to supply the chart before any highlight. applyTheme colours
 * the labels and draws a one-dp bordered background from the shared theme.
 */
package com.belromex.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.DecimalMath;
import com.belromex.stock.chart.adjust.DensityUtil2;
import com.belromex.stock.chart.adjust.QuoteFormatUtil;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.view.AvgChartView;

import org.joda.time.base.AbstractDateTime;

public class AvgMarkView extends MarkerView {
  private AvgChartView chartView;

  TextView timeView;

  TextView priceView;

  TextView updropView;

  TextView updropPercentView;

  TextView changedView;

  public AvgMarkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AvgMarkView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater.from(context).inflate(R.layout.widget_stock_avg_mark_view, this);
    initViews();
    applyTheme();
  }

  private void initViews() {
    timeView = (TextView) findViewById(R.id.tv_time);
    priceView = (TextView) findViewById(R.id.tv_price_value);
    updropView = (TextView) findViewById(R.id.tv_updrop_value);
    updropPercentView = (TextView) findViewById(R.id.tv_updrop_percent_value);
    changedView = (TextView) findViewById(R.id.tv_changed_value);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // Without an entry or highlight the marker is hidden rather than left showing stale values.
    if (e == null || highlight == null) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      QuoteData quoteData = (QuoteData) e.getData();
      float preClose = chartView.getAdapter().getPreClose();
      float close = quoteData.close;
      AbstractDateTime tradeDate = quoteData.tradeDate;
      ChartTheme.AxisLabelStyle labelStyle = ChartTheme.defaultTheme.axisLabelStyle;
      int color = labelStyle.priceColor;
      int downColor = labelStyle.downColor;
      int upColor = labelStyle.upColor;

      // The negated comparison also picks the down colour when either value is NaN, since every
      // comparison with NaN is false.
      if (!(close >= preClose)) {
        color = downColor;
      }
      timeView.setText(tradeDate.toString("HH:mm"));
      timeView.setTextColor(upColor);
      priceView.setText(DecimalMath.format(close, chartView.getAdapter().getDecimalPlaces()));
      priceView.setTextColor(color);
      // The signed value shown as the change comes from safeRatio of close and previous close. It
      // is formatted to the adapter's decimal places.
      float diffPrice = QuoteFormatUtil.safeRatio(close, preClose);
      updropView.setText(QuoteFormatUtil.formatSignedValue(diffPrice, true, chartView.getAdapter().getDecimalPlaces()));
      updropView.setTextColor(color);
      updropPercentView.setText(QuoteFormatUtil.formatCloseChange(quoteData, preClose, 2));
      updropPercentView.setTextColor(color);
      // Volume is formatted with two decimals in the unit the adapter's category info gives.
      changedView.setText(QuoteFormatUtil.formatWithUnit(quoteData.volume, 2, chartView.getAdapter().getCategoryInfo().getVolumeUnit()));
      changedView.setTextColor(upColor);
    }
  }

  @Override
  public boolean b() {
    return true;
  }

  /**
   * Must be called before the first highlight, since refreshContent() reads the adapter through chartView.
   */
  public void attachToChart(AvgChartView chartView) {
    this.chartView = chartView;
    chartView.setMarkerView(this);
  }

  public void applyTheme() {
    ChartTheme.AxisLabelStyle axisLabelStyle = ChartTheme.defaultTheme.axisLabelStyle;

    // Labels are looked up by id again here, because the constructor calls this method right after
    // initViews.
    TextView tvTime = (TextView) findViewById(R.id.tv_time);
    tvTime.setTextColor(axisLabelStyle.textColor);

    TextView tvPriceLabel = (TextView) findViewById(R.id.tv_price_label);
    tvPriceLabel.setTextColor(axisLabelStyle.subTextColor);

    TextView tvUpDropLabel = (TextView) findViewById(R.id.tv_updrop_label);
    tvUpDropLabel.setTextColor(axisLabelStyle.subTextColor);

    View markerView = findViewById(R.id.ll_marker_content);
    // The background shape is built from the content container with the theme fill, the line
    // colour and a border one dp wide.
    setBackgroundDrawable(new ShapeDrawable(new RectBorderShape(markerView, axisLabelStyle.background, axisLabelStyle.lineColor, DensityUtil2.dpToPixel(getResources(), 1.0F))));
  }
}
