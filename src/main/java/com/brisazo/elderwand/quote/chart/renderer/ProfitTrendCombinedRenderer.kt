/*
 * Builds the profit trend chart's renderers in the chart's draw order, like the library default,
 * but uses HighLowFillRenderer for line data so lines get the fill for their largest rise or fall.
 */
package com.brisazo.elderwand.quote.chart.renderer

import com.github.mikephil.charting.charts.CombinedChart
import com.brisazo.elderwand.quote.chart.StrategyProfitTrendLineChart

class ProfitTrendCombinedRenderer(
    chart: StrategyProfitTrendLineChart,
    animator: com.github.mikephil.charting.animation.ChartAnimator,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) : com.github.mikephil.charting.renderer.CombinedChartRenderer(chart, animator, viewPortHandler) {

    override fun createRenderers() {
        mRenderers.clear()
        // If the weakly held chart is gone, no renderers are added and nothing is drawn.
        val chart = mChart.get() as CombinedChart?
        if (chart != null) {
            for (drawOrder in chart.drawOrder) {
                // Null draw order entries are skipped; list order is the order in which layers are
                // painted.
                when (drawOrder ?: continue) {
                    CombinedChart.DrawOrder.BAR -> mRenderers.add(com.github.mikephil.charting.renderer.BarChartRenderer(chart, mAnimator, mViewPortHandler))
                    CombinedChart.DrawOrder.LINE -> mRenderers.add(HighLowFillRenderer(chart, mAnimator, mViewPortHandler))
                    CombinedChart.DrawOrder.CANDLE -> mRenderers.add(com.github.mikephil.charting.renderer.CandleStickChartRenderer(chart, mAnimator, mViewPortHandler))
                    CombinedChart.DrawOrder.BUBBLE -> mRenderers.add(com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, mAnimator, mViewPortHandler))
                    CombinedChart.DrawOrder.SCATTER -> mRenderers.add(com.github.mikephil.charting.renderer.ScatterChartRenderer(chart, mAnimator, mViewPortHandler))
                    else -> {}
                }
            }
        }
    }
}
