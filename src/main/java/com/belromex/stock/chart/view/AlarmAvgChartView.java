/*
 * Average price chart that also exposes its alarm list and left axis through ChartView2, drawing
 * with an AlarmAvgRenderer.
 */
package com.belromex.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.YAxis;
import com.belromex.stock.chart.model.ChartSysAlarm;
import com.belromex.stock.chart.provider.ChartView2;
import com.belromex.stock.chart.renderer.AlarmAvgRenderer;
import com.belromex.stock.chart.view.adapter.AlarmAvgChartAdapter;

import java.util.List;

public class AlarmAvgChartView extends AvgChartView<AlarmAvgChartAdapter> implements ChartView2 {
    public AlarmAvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // Must follow super.init(), which turns markers on; this view keeps them off.
        setDrawMarkers(false);
        // Replaces the renderer created during super.init(), handing it this chart's animator and
        // viewport.
        mRenderer = new AlarmAvgRenderer(this, this.mAnimator, this.getViewPortHandler());
    }

    @Nullable
    @Override
    public List<ChartSysAlarm> getAlarmData() {
        // Requires the adapter to be set and may return null.
        return adapter.getAlarms();
    }

    @Override
    public YAxis getLeftAxis() {
        return mAxisLeft;
    }
}
