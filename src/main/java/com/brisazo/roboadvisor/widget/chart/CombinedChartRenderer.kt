package com.brisazo.roboadvisor.widget.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.belromex.stock.chart.renderer.CandleStickRenderer

internal class CombinedChartRenderer(
    chartForStockChart: CombinedChart?,
    mAnimatorForStockChart: com.github.mikephil.charting.animation.ChartAnimator?,
    mViewPortHandlerForStockChart: com.github.mikephil.charting.utils.ViewPortHandler?
) : com.github.mikephil.charting.renderer.CombinedChartRenderer(
    chartForStockChart, mAnimatorForStockChart, mViewPortHandlerForStockChart
) {
    /**
     * Rebuilds the renderer list from the chart's draw order; clearing first keeps renderers from
     * piling up when this runs again.
     */
    override fun i() {
        f.clear()
        // If the chart reference is gone, the list stays empty and nothing is drawn.
        val chart = g.get() as CombinedChart? ?: return
        val orderList = chart.drawOrder
        for (orderToDraw in orderList) {
            if (orderToDraw != null) {
                when (orderToDraw) {
                    // Bars use HighlightBarRenderer so grouped bars get a centred highlight and
                    // label.
                    CombinedChart.DrawOrder.BAR -> f.add(
                        HighlightBarRenderer(
                            chart,
                            b_3, a_4
                        )
                    )
                    CombinedChart.DrawOrder.BUBBLE -> f.add(
                        com.github.mikephil.charting.renderer.BubbleChartRenderer(
                            chart,
                            b_3,
                            a_4
                        )
                    )
                    CombinedChart.DrawOrder.LINE -> f.add(
                        com.github.mikephil.charting.renderer.LineChartRenderer(
                            chart,
                            b_3,
                            a_4
                        )
                    )
                    CombinedChart.DrawOrder.CANDLE -> f.add(
                        CandleStickRenderer(
                            chart,
                            b_3, a_4
                        )
                    )
                    CombinedChart.DrawOrder.SCATTER -> f.add(
                        ScatterChartRenderer(
                            chart,
                            b_3, a_4
                        )
                    )
                    else -> {
                    }
                }
            }
        }
    }
}
