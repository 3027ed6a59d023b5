/*
 * Draws bar highlights like BarChartRenderer, but when there are several bar data sets it centres
 * the highlight on the bars that share the entry's index, and it can add an x label at the content
 * bottom. Each Highlight's entry is converted to pixels and may be replaced by the touch position
 * according to the set's follow flags. The resulting point is stored on the Highlight and then
 * drawn as lines plus the optional label.
 */
package com.brisazo.roboadvisor.widget.chart

import android.graphics.Canvas
import android.text.TextUtils

class HighlightBarRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider,
    animator: com.github.mikephil.charting.animation.ChartAnimator,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) : com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawHighlighted(canvas: Canvas, indices: Array<com.github.mikephil.charting.highlight.Highlight>?) {
        if (indices == null) return
        val barData = mChart.barData
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex)
            if (set == null || !set.isHighlightEnabled) {
                continue
            }
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) {
                continue
            }
            val trans = mChart.getTransformer(set.axisDependency)
            val pix = trans.getPixelForValues(e.x, e.y)
            var x = pix.x.toFloat()
            // Each set's entry at the same index is converted with this set's transformer, and x
            // becomes the midpoint of the extremes; e.g. bars at 100 and 140 px give 120.
            if (barData.dataSets.size > 1) {
                var minX = x
                var maxX = x
                val combinedSets = barData.dataSets
                for (combinedSet in combinedSets) {
                    // An exception from one set, such as an index past its end, is swallowed, so
                    // that set simply adds no bar.
                    kotlin.runCatching {
                        val othEntry = combinedSet.getEntryForIndex(e.index)
                        if (othEntry != null) {
                            val bar2 =
                                mChart.getTransformer(set.axisDependency).getPixelForValues(othEntry.x, othEntry.y)
                            if (bar2 != null) {
                                if (bar2.x > maxX) {
                                    maxX = bar2.x.toFloat()
                                }
                                if (bar2.x < minX) {
                                    minX = bar2.x.toFloat()
                                }
                            }
                        }
                    }
                }
                x = (maxX + minX) / 2
            }
            // When x follows the touch, the group midpoint is dropped: x is the touch x minus its
            // offset if inside the content rect, otherwise NaN.
            x = if (set.isXHighlightFollowMotionEvent) {
                if (high.isMotionXInside(mChart.contentRect)) high.motionX - high.motionOffsetX else Float.NaN
            } else {
                x
            }
            var y = pix.y.toFloat()
            y = if (set.isYHighlightFollowMotionEvent) {
                val contentRect = mChart.contentRect
                if (high.isMotionYInside(contentRect)) high.motionY - high.motionOffsetY else Float.NaN
            } else {
                y
            }
            high.setDraw(x, y)
            drawHighlightLines(canvas, x, y, set)
            if (set.isVerticalHighlightIndicatorEnabled) {
                // The text always comes from the LEFT axis transformer, whatever axis the set
                // uses; an empty text draws no label.
                val format = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getXLabel(e)
                if (!TextUtils.isEmpty(format)) {
                    val labelWidth = getVerticalLabelWidth(format)
                    // The left edge is clamped to 0 and then to contentRight minus the width; e.g.
                    // x 10 and width 60 give 0. If the width exceeds contentRight, left goes
                    // negative.
                    val left = (x - labelWidth / 2).coerceAtLeast(0.0F)
                    val bottom = mViewPortHandler.contentBottom()
                    drawVerticalHighlightLabel(
                        canvas,
                        format,
                        left.coerceAtMost(mViewPortHandler.contentRight() - labelWidth),
                        bottom,
                        set
                    )
                }
            }
        }
    }
}
