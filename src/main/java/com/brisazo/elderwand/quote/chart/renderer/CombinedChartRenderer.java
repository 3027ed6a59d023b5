/*
 * Chooses the sub-renderers a CombinedChart draws with, using LineHighlightRenderer for line data
 * while bar, bubble, candle and scatter data get their own renderers. createRenderers rebuilds the
 * renderer list from the chart's draw order, so the list follows getDrawOrder() one entry at a
 * time.
 */
package com.brisazo.elderwand.quote.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.renderer.CandleStickRenderer;

public class CombinedChartRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {
    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // The list is cleared first so a repeat call replaces the renderers instead of appending
        // to them; if the chart reference yields null, the method returns with the list left
        // empty.
        this.mRenderers.clear();
        CombinedChart chart = (CombinedChart) this.mChart.get();
        if (chart == null) {
            return;
        }
        CombinedChart.DrawOrder[] drawOrder;
        int count = (drawOrder = chart.getDrawOrder()).length;

        for(int index = 0; index < count; ++index) {
            CombinedChart.DrawOrder order = drawOrder[index];
            // One renderer is added per draw-order entry, so a repeated type gets a second
            // renderer and an omitted type gets none.
            switch (order) {
                case BAR:
                    this.mRenderers.add(new BarChartRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case BUBBLE:
                    this.mRenderers.add(new BubbleChartRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case LINE:
                    this.mRenderers.add(new LineHighlightRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case CANDLE:
                    this.mRenderers.add(new CandleStickRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case SCATTER:
                    this.mRenderers.add(new ScatterChartRenderer(chart, this.mAnimator, this.mViewPortHandler));
            }
        }

    }
}
