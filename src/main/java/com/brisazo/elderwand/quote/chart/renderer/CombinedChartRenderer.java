package com.brisazo.elderwand.quote.chart.renderer;

import com.github.mikephil.charting.a.a;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.g.b;
import com.github.mikephil.charting.g.d;
import com.github.mikephil.charting.g.f_2;
import com.github.mikephil.charting.g.q_2;
import com.github.mikephil.charting.h.j_2;
import com.belromex.stock.chart.renderer.CandleStickRenderer;

/**
 * Combined renderer whose LINE layers use LineHighlightRenderer.
 */
public class CombinedChartRenderer extends f_2 {
    public CombinedChartRenderer(CombinedChart chart, a animator,
            j_2 viewPortHandler) {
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
        CombinedChart.a[] drawOrder;
        int count = (drawOrder = chart.getDrawOrder()).length;

        // Insertion order follows draw order, so later types paint on top.
        for(int index = 0; index < count; ++index) {
            CombinedChart.a order = drawOrder[index];
            switch (order) {
                case BAR:
                    this.f.add(new b(chart, this.b_3, this.a_4));
                    break;
                case BUBBLE:
                    this.f.add(new d(chart, this.b_3, this.a_4));
                    break;
                case LINE:
                    this.f.add(new LineHighlightRenderer(chart, this.b_3, this.a_4));
                    break;
                case CANDLE:
                    this.f.add(new CandleStickRenderer(chart, this.b_3, this.a_4));
                    break;
                // Final case, so falling out of the switch is harmless.
                case SCATTER:
                    this.f.add(new q_2(chart, this.b_3, this.a_4));
            }
        }

    }
}
