/*
 * Chart view contract that extends the charting library's bar/line data provider with the Android
 * context, the left Y axis and the alarm markers to draw.
 */
package com.belromex.stock.chart.provider;

import android.content.Context;

import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.belromex.stock.chart.model.ChartSysAlarm;

import java.util.List;

/**
 * ChartView的底层通用接口
 */
public interface ChartView2 extends BarLineScatterCandleBubbleDataProvider {

    Context getContext();

    com.github.mikephil.charting.components.YAxis getLeftAxis();

    List<ChartSysAlarm> getAlarmData();
}
