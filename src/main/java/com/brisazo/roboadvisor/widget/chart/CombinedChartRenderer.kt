/*
 * Swaps custom renderers into MPAndroidChart's combined chart: bar layers get
 * HighlightBarRenderer, candle layers get the imported CandleStickRenderer, and bubble, line and
 * scatter layers keep the library's own renderers. createRenderers rebuilds mRenderers from the
 * chart's drawOrder, adding one renderer for each recognised entry in that order, so reordering
 * drawOrder reorders mRenderers.
 */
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
    override fun createRenderers() {
        // Clearing first means a repeated call rebuilds the list instead of appending a second set
        // of renderers.
        mRenderers.clear()
        // If the chart reference no longer resolves, the method returns and leaves mRenderers
        // empty.
        val chart = mChart.get() as CombinedChart? ?: return
        val orderList = chart.drawOrder
        for (orderToDraw in orderList) {
            // Null entries and unmatched draw-order entries add nothing.
            if (orderToDraw != null) {
                when (orderToDraw) {
                    // Bars use the subclass that centres highlights across grouped bars and can
                    // draw an x label.
                    CombinedChart.DrawOrder.BAR -> mRenderers.add(
                        HighlightBarRenderer(
                            chart,
                            mAnimator, mViewPortHandler
                        )
                    )
                    CombinedChart.DrawOrder.BUBBLE -> mRenderers.add(
                        com.github.mikephil.charting.renderer.BubbleChartRenderer(
                            chart,
                            mAnimator,
                            mViewPortHandler
                        )
                    )
                    CombinedChart.DrawOrder.LINE -> mRenderers.add(
                        com.github.mikephil.charting.renderer.LineChartRenderer(
                            chart,
                            mAnimator,
                            mViewPortHandler
                        )
                    )
                    CombinedChart.DrawOrder.CANDLE -> mRenderers.add(
                        CandleStickRenderer(
                            chart,
                            mAnimator, mViewPortHandler
                        )
                    )
                    CombinedChart.DrawOrder.SCATTER -> mRenderers.add(
                        ScatterChartRenderer(
                            chart,
                            mAnimator, mViewPortHandler
                        )
                    )
                    else -> {
                    }
                }
            }
        }
    }
}
