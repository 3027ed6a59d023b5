/*
 * Builds the combined chart's sub-renderers in the chart's draw order. Bars get
 * BarHighlightRenderer so highlights center across grouped bars. Candles get the project's
 * CandleStickRenderer. Bubble, line and scatter keep the library renderers. The shared animator
 * and viewport handler are passed to every sub-renderer, so all of them draw against the same
 * transform and animation phase.
 */
package com.belromex.simulated.trading.chart

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder.BAR
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder.BUBBLE
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder.CANDLE
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder.LINE
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder.SCATTER
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.belromex.stock.chart.renderer.CandleStickRenderer

/**
 * 自定义组合图渲染器，柱状图和蜡烛图使用自定义的子渲染器
 */
internal class CombinedChartRenderer(
    chart: CombinedChart?, animator: com.github.mikephil.charting.animation.ChartAnimator?, viewPortHandler: ViewPortHandler?
) : CombinedChartRenderer(chart, animator, viewPortHandler) {


    /**
     * 为图表的所有渲染子项（条形图、曲线图等）创建实例。
     * 该引用保存在 mRenderers 列表中，并且按 CombinedChart 的 drawOrder 顺序进行绘制。
     */
    override fun createRenderers() {

        /**
         * 清除之前创建的子渲染器
         */
        mRenderers.clear()


        // mChart is a weak reference. If the chart is already gone, the list stays empty and
        // nothing is drawn.
        val chart = mChart.get() as CombinedChart?

        if (chart != null) {

            for (drawType in chart.drawOrder) {

                // Null draw-order slots are skipped rather than stopping the loop.
                if (drawType == null) {
                    continue
                }

                // One renderer is added per draw-order entry. A type listed twice is rendered
                // twice.
                when (drawType) {
                    BAR -> {
                        val renderer = BarHighlightRenderer(chart, mAnimator, mViewPortHandler)
                        mRenderers.add(renderer)
                    }
                    BUBBLE -> {
                        val renderer = com.github.mikephil.charting.renderer.BubbleChartRenderer(chart, mAnimator, mViewPortHandler)
                        mRenderers.add(renderer)
                    }
                    LINE -> {
                        val renderer = LineChartRenderer(chart, mAnimator, mViewPortHandler)
                        mRenderers.add(renderer)
                    }
                    CANDLE -> {
                        val renderer = CandleStickRenderer(chart, mAnimator, mViewPortHandler)
                        mRenderers.add(renderer)
                    }
                    SCATTER -> {
                        val renderer = ScatterChartRenderer(chart, mAnimator, mViewPortHandler)
                        mRenderers.add(renderer)
                    }
                    else -> {}
                }
            }
        }
    }
}
