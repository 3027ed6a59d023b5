/*
 * Index time-sharing volume chart that reuses AvgVolumnChartView and restyles it after the
 * superclass setup.
 */
package com.brisazo.elderwand.quote.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.components.YAxis;
import com.belromex.stock.chart.view.AvgVolumnChartView;
import com.belromex.stock.chart.view.adapter.VolumeChartAdapter;

/**
 * 指数分时成交量图
 */
public class IndexAvgVolumnChartView<T extends VolumeChartAdapter> extends AvgVolumnChartView<T> {

    public IndexAvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupChart() {
        super.setupChart();
        // This uses the same 6dp left offset as IndexAvgChartView but no bottom offset, unlike the
        // 20dp used there.
        setViewPortOffsets(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()), 0, 0, 0);

        YAxis axisLeft = getAxisLeft();
        // Two forced labels put values at the bottom and the top of the left axis, and the top one
        // is drawn.
        axisLeft.setLabelCount(2, true);
        axisLeft.setGridLineWidth(0.5f);
        axisLeft.setDrawTopYLabelEntry(true);

        com.github.mikephil.charting.components.AxisBase xAxis = getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(0.5f);
    }
}
