package com.brisazo.elderwand.quote.chart.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belromex.stock.chart.renderer.CandleStickRenderer;

/**
 * Combined renderer whose LINE layers use LineHighlightRenderer.
 */
public class CombinedChartRenderer extends CombinedChartRenderer {
    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator,
            ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void i() {
        this.f.clear();
        CombinedChart chart = (CombinedChart) this.g.get();
        // The chart is held weakly; if collected, the list stays empty.
        if (chart == null) {
            return;
        }
        CombinedChart.DrawOrder[] drawOrder;
        int count = (drawOrder = chart.getDrawOrder()).length;

        // Insertion order follows draw order, so later types paint on top.
        for(int index = 0; index < count; ++index) {
            CombinedChart.DrawOrder order = drawOrder[index];
            switch (order) {
                case BAR:
                    this.f.add(new BarChartRenderer(chart, this.b_3, this.a_4));
                    break;
                case BUBBLE:
                    this.f.add(new BubbleChartRenderer(chart, this.b_3, this.a_4));
                    break;
                case LINE:
                    this.f.add(new LineHighlightRenderer(chart, this.b_3, this.a_4));
                    break;
                case CANDLE:
                    this.f.add(new CandleStickRenderer(chart, this.b_3, this.a_4));
                    break;
                // Final case, so falling out of the switch is harmless.
                case SCATTER:
                    this.f.add(new ScatterChartRenderer(chart, this.b_3, this.a_4));
            }
        }

    }
}
