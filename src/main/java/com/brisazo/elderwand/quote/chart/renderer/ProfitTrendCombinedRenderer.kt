package com.brisazo.elderwand.quote.chart.renderer

import com.github.mikephil.charting.charts.CombinedChart
import com.brisazo.elderwand.quote.chart.StrategyProfitTrendLineChart

class ProfitTrendCombinedRenderer(
    chart: StrategyProfitTrendLineChart,
    animator: com.github.mikephil.charting.animation.ChartAnimator,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) : com.github.mikephil.charting.renderer.CombinedChartRenderer(chart, animator, viewPortHandler) {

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
                    CombinedChart.DrawOrder.BAR -> this.f.add(com.github.mikephil.charting.renderer.BarChartRenderer(chart, b_3, a_4))
                    CombinedChart.DrawOrder.LINE -> this.f.add(HighLowFillRenderer(chart, b_3, a_4))
                    CombinedChart.DrawOrder.CANDLE -> this.f.add(com.github.mikephil.charting.renderer.CandleStickChartRenderer(chart, b_3, a_4))
                    CombinedChart.DrawOrder.BUBBLE -> this.f.add(com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, b_3, a_4))
                    CombinedChart.DrawOrder.SCATTER -> this.f.add(com.github.mikephil.charting.renderer.ScatterChartRenderer(chart, b_3, a_4))
                    else -> {}
                }
            }
        }
    }
}
