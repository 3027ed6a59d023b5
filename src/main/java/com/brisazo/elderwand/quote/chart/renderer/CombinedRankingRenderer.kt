/*
 * Replaces the combined chart's renderer list with one RankingKLineRenderer, so only candles and
 * their ranking markers get drawn.
 */
package com.brisazo.elderwand.quote.chart.renderer

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.utils.ViewPortHandler

class CombinedRankingRenderer(
        chart:CombinedChart,
        animator:com.github.mikephil.charting.animation.ChartAnimator,
        viewPortHandler:ViewPortHandler):com.github.mikephil.charting.renderer.CombinedChartRenderer(chart, animator, viewPortHandler) {
    override fun createRenderers() {
        mRenderers.clear()

        // If the weakly held chart is gone or is not a CombinedChart, the list stays empty.
        val chart = mChart.get() as? CombinedChart
        if (chart != null) {
            mRenderers.add(RankingKLineRenderer(chart.context, chart, mAnimator, mViewPortHandler))
        }
    }
}
