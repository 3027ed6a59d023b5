package com.brisazo.roboadvisor.widget.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.g.q_2
import com.belromex.stock.chart.renderer.CandleStickRenderer

internal class CombinedChartRenderer(
    chartForStockChart: CombinedChart?,
    mAnimatorForStockChart: com.github.mikephil.charting.a.a?,
    mViewPortHandlerForStockChart: com.github.mikephil.charting.h.j_2?
) : com.github.mikephil.charting.g.f_2(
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
                    CombinedChart.a.BAR -> f.add(
                        HighlightBarRenderer(
                            chart,
                            b_3, a_4
                        )
                    )
                    CombinedChart.a.BUBBLE -> f.add(
                        com.github.mikephil.charting.g.d(
                            chart,
                            b_3,
                            a_4
                        )
                    )
                    CombinedChart.a.LINE -> f.add(
                        com.github.mikephil.charting.g.k(
                            chart,
                            b_3,
                            a_4
                        )
                    )
                    CombinedChart.a.CANDLE -> f.add(
                        CandleStickRenderer(
                            chart,
                            b_3, a_4
                        )
                    )
                    CombinedChart.a.SCATTER -> f.add(
                        q_2(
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
