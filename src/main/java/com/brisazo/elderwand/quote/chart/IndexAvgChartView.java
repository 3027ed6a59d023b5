/*
 * Index time-sharing price chart that keeps AvgChartView's behaviour and changes its layout, axes
 * and drawing. setupChart runs the superclass setup first and then overrides the offsets, label
 * counts, grid styling and x-axis label text; init replaces the renderer.
 */
package com.brisazo.elderwand.quote.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.brisazo.elderwand.quote.chart.renderer.CombinedChartRenderer;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.view.AvgChartView;
import com.belromex.stock.chart.view.adapter.AvgChartAdapter;

/**
 * 指数分时图
 */
public class IndexAvgChartView<T extends AvgChartAdapter> extends AvgChartView<T> {

    public IndexAvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupChart() {
        super.setupChart();
        // itemHeight is 20dp converted to pixels for the current density and becomes the bottom
        // offset, with 6dp on the left and 0 at the top and right; at density 3 that gives 18px on
        // the left and 60px at the bottom.
        float itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setViewPortOffsets(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()), 0, 0, itemHeight);
        YAxis axisLeft = getAxisLeft();
        // With the count forced to 3, the left axis shows exactly three labels, and highlight
        // index 1 picks the middle one of the three grid lines.
        axisLeft.setLabelCount(3, true);
        axisLeft.setHighlightGridIndices(new int[]{1});
        axisLeft.setGridLineWidth(0.5f);
        axisLeft.setDrawTopYLabelEntry(true);

        YAxis rightAxis = getAxisRight();
        rightAxis.setLabelCount(3, true);

        com.github.mikephil.charting.components.XAxis xAxis = getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(0.5f);
        xAxis.setEntryValueFormatter(new IAxisEntryFormatter() {
            @Override
            public String getFormattedValue(Entry entry, com.github.mikephil.charting.components.AxisBase axis) {
                // Entry data must be null or a QuoteData: null gives an empty label, and any other
                // value is cast and its trade time formatted as hours and minutes, e.g. "14:05".
                Object data = entry.getData();
                if (null == data) {
                    return "";
                }
                QuoteData quoteData = (QuoteData) data;
                return quoteData.tradeDate.toString("HH:mm");
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        // The renderer built by the superclass is replaced after super.init() runs, so the chart
        // draws with this package's CombinedChartRenderer.
        mRenderer = new CombinedChartRenderer(this, mAnimator, getViewPortHandler());
    }
}
