/*
 * Draws bar-chart highlight lines, extending the library bar renderer. For each highlight it finds
 * the matching entry, converts it to pixels with the axis transformer, and, when the chart holds
 * several data sets, moves the line's x to the midpoint between the leftmost and rightmost bars at
 * that entry index. Motion-follow flags on the data set can replace x or y with the touch
 * position. The final point is stored on the highlight through setDraw before the lines are drawn.
 */
package com.belromex.simulated.trading.chart

import android.graphics.Canvas
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.utils.ViewPortHandler

class BarHighlightRenderer(chart: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider, animator: com.github.mikephil.charting.animation.ChartAnimator, viewPortHandler: ViewPortHandler) :
    com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {
    /**
     * 绘制高亮线；有多个数据集时，高亮线位于同一索引各柱子的中间位置
     */
    override fun drawHighlighted(canvas: Canvas, ds: Array<com.github.mikephil.charting.highlight.Highlight>?) {
        if (ds == null) return

        val barData = mChart.barData
        for (dataIndex in ds.indices) {

            val highlight = ds[dataIndex]

            // A data set index with no matching set is skipped instead of failing the whole pass.
            val set = barData.getDataSetByIndex(highlight.dataSetIndex) as com.github.mikephil.charting.interfaces.datasets.IBarDataSet? ?: continue

            if (!set.isHighlightEnabled) continue

            val yint = highlight.y

            val e = set.getEntryForXValue(highlight.x, yint)


            if (!isInBoundsX(e, set)) continue

            val trans = mChart.getTransformer(set.axisDependency)

            // pos keeps the entry's own pixel; its y is reused below when y does not follow the
            // touch.
            var pos = trans.getPixelForValues(e.x, e.y)


            var x = pos.x.toFloat()

            // 多个数据集时，高亮线取同一索引各柱子 x 坐标的中间位置
            if (barData.dataSets.size > 1) {
                val dataSets = barData.dataSets
                // x becomes the minimum and xMax the maximum pixel x over all sets. For example,
                // bars at 100, 120 and 140 px give x = (100 + 140) / 2 = 120.
                var xMax = x
                for (dataSet in dataSets) {
                    // runCatching swallows failures such as a set with fewer entries than e.index,
                    // so that set is just left out.
                    runCatching {
                        val barEntry = dataSet.getEntryForIndex(e.index) as BarEntry?
                        if (barEntry != null) {
                            val position =  mChart.getTransformer(set.axisDependency)
                                .getPixelForValues(barEntry.x, barEntry.y)
                            if (position != null) {
                                val value = position.x
                                if (value > xMax) xMax = value.toFloat()
                                if (value < x) x = value.toFloat()
                            }
                        }
                    }
                }
                x = (x + xMax) / 2
            }

            var y: Float = Float.NaN
            // Following the touch overrides the midpoint. A touch outside the content rect gives
            // NaN, so no vertical line is placed.
            if (set.isXHighlightFollowMotionEvent) {
                if (highlight.isMotionXInside(mChart.contentRect)){
                    x =  (highlight.motionX - highlight.motionOffsetX)
                } else {
                    x = Float.NaN
                }
            }

            // y stays NaN when it follows the touch and the touch lies outside the content rect.
            if (set.isYHighlightFollowMotionEvent) {
                if (highlight.isMotionYInside(mChart.contentRect)) {
                    y =  (highlight.motionY - highlight.motionOffsetY)
                }
            } else {
                y = pos.y.toFloat()
            }

            highlight.setDraw(x, y)

            drawHighlightLines(canvas, x, y, set)
        }
    }
}
