package com.brisazo.elderwand.quote.chart.renderer

import com.github.mikephil.charting.charts.CombinedChart
import com.brisazo.elderwand.quote.chart.StrategyProfitTrendLineChart

class ProfitTrendCombinedRenderer(
    chart: StrategyProfitTrendLineChart,
    animator: com.github.mikephil.charting.a.a,
    viewPortHandler: com.github.mikephil.charting.h.j_2
) : com.github.mikephil.charting.g.f_2(chart, animator, viewPortHandler) {

    /**
     * Follows the chart's draw order, but LINE data uses the high/low fill renderer instead of the
     * stock line renderer.
     */
    override fun i() {
        this.f.clear()
        val chart = this.g.get() as CombinedChart?
        if (chart != null) {
            for (drawOrder in chart.drawOrder) {
                // Null entries in the draw order are skipped.
                when (drawOrder ?: continue) {
                    CombinedChart.a.BAR -> this.f.add(com.github.mikephil.charting.g.b(chart, b_3, a_4))
                    CombinedChart.a.LINE -> this.f.add(HighLowFillRenderer(chart, b_3, a_4))
                    CombinedChart.a.CANDLE -> this.f.add(com.github.mikephil.charting.g.e_2(chart, b_3, a_4))
                    CombinedChart.a.BUBBLE -> this.f.add(com.github.mikephil.charting.g.d(chart, b_3, a_4))
                    CombinedChart.a.SCATTER -> this.f.add(com.github.mikephil.charting.g.q_2(chart, b_3, a_4))
                    else -> {}
                }
            }
        }
    }
}
