/*
 * Builds the list of renderers for a CombinedChart in the chart's draw order, so the data types
 * are drawn in that sequence. Candle data uses this package's CandleStickRenderer, while bar,
 * bubble, line and scatter data use the library renderers.
 */
package com.belromex.stock.chart.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * This class is responsible for rendering the given data in a CombinedChart-View.
 */
public class KlineCombinedRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {


    /**
     * Hands the chart to the library base class; createRenderers() reads it back through
     * mChart.get().
     */
    public KlineCombinedRenderer(CombinedChart chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Cleared first, so a repeated call rebuilds the list instead of adding a second copy of
        // each renderer.
        mRenderers.clear();

        CombinedChart chart = (CombinedChart) mChart.get();
        // If mChart.get() yields null, the list is left empty.
        if (chart == null)
            return;
        // One renderer is added per draw-order entry; a type that is not in the order gets no
        // renderer, and an entry matching no case is skipped.
        for (CombinedChart.DrawOrder type : chart.getDrawOrder()) {

            switch (type) {
                case BAR:
                    mRenderers.add(new com.github.mikephil.charting.renderer.BarChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
                case BUBBLE:
                    mRenderers.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;

                case LINE:
                    mRenderers.add(new LineChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;

                case CANDLE:
                    mRenderers.add(new CandleStickRenderer(chart, mAnimator, mViewPortHandler));
                    break;

                case SCATTER:
                    mRenderers.add(new ScatterChartRenderer(chart, mAnimator, mViewPortHandler));
                    break;
            }
        }
    }

}
