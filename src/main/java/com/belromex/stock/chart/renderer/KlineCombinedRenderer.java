package com.belromex.stock.chart.renderer;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.g.k;
import com.github.mikephil.charting.g.q_2;
import com.github.mikephil.charting.h.j_2;

/**
 * This class is responsible for rendering the given data in a CombinedChart-View.
 */
public class KlineCombinedRenderer extends com.github.mikephil.charting.g.f_2 {


    public KlineCombinedRenderer(CombinedChart chart, com.github.mikephil.charting.a.a animator, j_2 viewPortHandler) {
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
        for (CombinedChart.a type : chart.getDrawOrder()) {

            switch (type) {
                case BAR:
                    f.add(new com.github.mikephil.charting.g.b(chart, b_3, a_4));
                    break;
                case BUBBLE:
                    f.add(new com.github.mikephil.charting.g.d(chart, b_3, a_4));
                    break;

                case LINE:
                    f.add(new k(chart, b_3, a_4));
                    break;

                case CANDLE:
                    // Candles use this package's CandleStickRenderer; draw-order types without a
                    // case add nothing.
                    f.add(new CandleStickRenderer(chart, b_3, a_4));
                    break;

                case SCATTER:
                    f.add(new q_2(chart, b_3, a_4));
                    break;
            }
        }
    }

}
