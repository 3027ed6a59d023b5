package com.belromex.stock.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.view.AlarmAvgChartView;

/**
 * 均价图表渲染器
 */
public class AlarmAvgRenderer extends CombinedChartRenderer {

    public AlarmAvgRenderer(AlarmAvgChartView chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void i() {
        // The renderer list is rebuilt on every call. If the chart reference has been cleared, it
        // stays empty.
        f.clear();

        AlarmAvgChartView chart = (AlarmAvgChartView) g.get();
        if (chart == null) {
            return;
        }
        f.add(new LineChartRenderer(chart, b_3, a_4));
        // Bubbles are added after the line renderer, so they draw on top of it.
        f.add(new AlarmBubbleRenderer(chart, b_3, a_4));
    }
}
