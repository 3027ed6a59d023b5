/*
 * Sets the strategy K-line chart to draw its candles and then the selection band, in that order
 * and nothing else.
 */
package com.brisazo.elderwand.quote.chart.renderer

import com.brisazo.elderwand.quote.chart.StrategyKlineChart

class StrategyCombinedRenderer(chart:StrategyKlineChart, animator:com.github.mikephil.charting.animation.ChartAnimator, viewPortHandler:com.github.mikephil.charting.utils.ViewPortHandler):com.github.mikephil.charting.renderer.CombinedChartRenderer(chart, animator, viewPortHandler) {
    override fun createRenderers() {
        mRenderers.clear()
        val chart = mChart.get() as? StrategyKlineChart
        if (chart != null) {
            val animator = mAnimator
            val viewPortHandler = mViewPortHandler
            mRenderers.add(com.github.mikephil.charting.renderer.CandleStickChartRenderer(chart, animator, viewPortHandler))
            // Added after the candles, so the band is painted over them.
            mRenderers.add(SelectionRangeRenderer(chart, animator, viewPortHandler))
        }
    }
}
