package com.belromex.stock.chart.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * This class is responsible for rendering the given data in a CombinedChart-View.
 */
public class KlineCombinedRenderer extends com.github.mikephil.charting.renderer.CombinedChartRenderer {


    public KlineCombinedRenderer(CombinedChart chart, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void i() {
        // Rebuilt from scratch, so the renderer list always follows the chart's current draw
        // order.
        f.clear();

        CombinedChart chart = (CombinedChart) g.get();
        // If g.get() yields null, the list is left empty.
        if (chart == null)
            return;
        for (CombinedChart.DrawOrder type : chart.getDrawOrder()) {

            switch (type) {
                case BAR:
                    f.add(new com.github.mikephil.charting.renderer.BarChartRenderer(chart, b_3, a_4));
                    break;
                case BUBBLE:
                    f.add(new com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, b_3, a_4));
                    break;

                case LINE:
                    f.add(new LineChartRenderer(chart, b_3, a_4));
                    break;

                case CANDLE:
                    // Candles use this package's CandleStickRenderer; draw-order types without a
                    // case add nothing.
                    f.add(new CandleStickRenderer(chart, b_3, a_4));
                    break;

                case SCATTER:
                    f.add(new ScatterChartRenderer(chart, b_3, a_4));
                    break;
            }
        }
    }

}
