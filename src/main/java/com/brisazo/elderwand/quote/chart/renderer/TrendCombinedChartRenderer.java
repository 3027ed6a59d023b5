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
 * Same as CombinedChartRenderer except that LINE layers get TrendHighlightRenderer.
 */
public class TrendCombinedChartRenderer extends f_2 {
    public TrendCombinedChartRenderer(CombinedChart chart, a animator,
            j_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void i() {
        this.f.clear();
        CombinedChart chart = (CombinedChart) this.g.get();
        // The chart is held weakly; once it is gone the list stays empty and nothing draws.
        if (chart == null) {
            return;
        }
        CombinedChart.a[] drawOrder;
        int count = (drawOrder = chart.getDrawOrder()).length;

        // Renderers are added in draw order, so later entries paint over earlier ones.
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
                    this.f.add(new TrendHighlightRenderer(chart, this.b_3, this.a_4));
                    break;
                case CANDLE:
                    this.f.add(new CandleStickRenderer(chart, this.b_3, this.a_4));
                    break;
                // Last case, so the missing break has no effect.
                case SCATTER:
                    this.f.add(new q_2(chart, this.b_3, this.a_4));
            }
        }

    }
}
