package com.brisazo.elderwand.quote.chart.renderer

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.h.j_2

class CombinedRankingRenderer(
        chart:CombinedChart,
        animator:com.github.mikephil.charting.a.a,
        viewPortHandler:j_2):com.github.mikephil.charting.g.f_2(chart, animator, viewPortHandler) {
    /**
     * Rebuilds the sub-renderer list from scratch; the list is cleared first so repeated calls
     * never stack duplicate renderers.
     */
    override fun i() {
        f.clear()

        // The chart is held weakly; if it is gone, nothing is drawn.
        val chart = g.get() as? CombinedChart
        if (chart != null) {
            f.add(RankingKLineRenderer(chart.context, chart, b_3, a_4))
        }
    }
}
