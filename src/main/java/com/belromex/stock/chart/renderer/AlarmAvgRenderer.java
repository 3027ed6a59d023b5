/*
 * Renders an AlarmAvgChartView as a line layer with the alarm bubble layer added after it, so the
 * bubbles paint over the line.
 */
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
    public void createRenderers() {
        // The list is cleared first so that calling this again rebuilds the layers instead of
        // appending duplicates.
        mRenderers.clear();

        AlarmAvgChartView chart = (AlarmAvgChartView) mChart.get();
        // mChart is a weak reference, so if the chart is gone the list stays empty and nothing is
        // drawn.
        if (chart == null) {
            return;
        }
        mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
        mRenderers.add(new AlarmBubbleRenderer(chart, mAnimator, mViewPortHandler));
    }
}
