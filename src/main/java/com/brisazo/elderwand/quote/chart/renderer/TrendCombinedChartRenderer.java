/*
 * Picks renderers the same way as the package's CombinedChartRenderer, except that line data gets
 * TrendHighlightRenderer. The explicit import of the library CombinedChartRenderer takes
 * precedence over the same-named class in this package, so this class extends the library renderer
 * directly.
 */
package com.brisazo.elderwand.quote.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.renderer.CandleStickRenderer;

public class TrendCombinedChartRenderer extends CombinedChartRenderer {
    public TrendCombinedChartRenderer(CombinedChart chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void createRenderers() {
        // Clearing first keeps repeated calls from stacking renderers; a null chart leaves the
        // list empty.
        this.mRenderers.clear();
        CombinedChart chart = (CombinedChart) this.mChart.get();
        if (chart == null) {
            return;
        }
        CombinedChart.DrawOrder[] drawOrder;
        int count = (drawOrder = chart.getDrawOrder()).length;

        for(int index = 0; index < count; ++index) {
            CombinedChart.DrawOrder order = drawOrder[index];
            // Each draw-order entry adds one renderer in sequence, so the list mirrors
            // getDrawOrder(): a type repeated there gets two renderers, and one left out gets
            // none.
            switch (order) {
                case BAR:
                    this.mRenderers.add(new BarChartRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case BUBBLE:
                    this.mRenderers.add(new BubbleChartRenderer(chart, this.mAnimator, this.mViewPortHandler));
                    break;
                case LINE:
                    // Only this case differs from the package's CombinedChartRenderer.
                    this.mRenderers.add(new TrendHighlightRenderer(chart, this.mAnimator, this.mViewPortHandler));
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
