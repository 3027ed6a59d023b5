/*
 * Colours and places Y-axis labels and draws horizontal grid lines on a Canvas. drawYLabels walks
 * the entry indices allowed by the top and bottom entry flags, colours each by its place around a
 * middle index, adjusts its height when labels sit above the line, and writes text only at index 0
 * and to - 1. renderGridLines clips to the grid rectangle, draws each line through one reused
 * path, then restores the canvas. Both reuse the inherited paints, resetting colour and stroke on
 * every pass.
 */
package com.brisazo.elderwand.quote.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.belromex.stock.chart.theme.ChartTheme
import com.belromex.stock.chart.adjust.FloatUtils

class YAxisLabelRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) : YAxisRenderer(
    viewPortHandler, yAxis, trans
) {

    override fun drawYLabels(c: Canvas, x: Float, positions: FloatArray, offset: Float) {
        val from = if (mYAxis.isDrawBottomYLabelEntryEnabled) 0 else 1
        val to = if (mYAxis.isDrawTopYLabelEntryEnabled) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
        // With to = 5, mid is 2.0, so index 2 gets lineColor; with to = 4, mid is 2.5, so no index
        // matches, 0 to 2 take downColor and 3 takes upColor.
        val mid =
            if (to % 2 == 0) to / 2 + 1 - 0.5 else (to / 2 + 1 - 1).toDouble()
        var color: Int
        for (i in from until to) {
            color =
                when {
                    FloatUtils.nearlyEqual(
                        i.toFloat(),
                        mid.toFloat()
                    ) -> ChartTheme.defaultTheme.priceStyle.lineColor
                    i < mid -> ChartTheme.defaultTheme.baseStyle.downColor
                    else -> ChartTheme.defaultTheme.baseStyle.upColor
                }
            mAxisLabelPaint.setColor(color)
            val text = mYAxis.getFormattedLabel(i)
            // positions holds x,y pairs, so entry i's y value sits at i * 2 + 1.
            var ypos = positions[i * 2 + 1] + offset
            if (mYAxis.isDrawLabelsAboveLine()) {  //如果为true，top坐标会向上移动，yoffset=0时，超出视图边界，此时用bottom坐标
                // The label is moved 2.5 times the gap between offset and mYAxis.yOffset; it goes down if
                // moving up leaves mViewPortHandler.offsetTop(), else up if it sits below mViewPortHandler.contentBottom().
                val newYpos = ypos - (offset - mYAxis.yOffset)* 2.5f
                if(newYpos < mViewPortHandler.offsetTop())
                    ypos += (offset - mYAxis.yOffset)* 2.5f
                else if(ypos > mViewPortHandler.contentBottom())
                    ypos = newYpos
            }
            /*只绘制首尾两个标签*/
            if(i == 0 || i == to - 1){
                c.drawText(text, x, ypos, mAxisLabelPaint)
            }
        }
    }

    override fun renderGridLines(c: Canvas) {
        if (!mYAxis.isEnabled)
            return
        if (mYAxis.isDrawGridLinesEnabled) {
            // The saved count lets restoreToCount drop the clip once all lines are drawn.
            val clipRestoreCount = c.save()
            c.clipRect(getGridClippingRect())

            var positions = getTransformedPositions()

            mRenderGridLinesPath.reset()
            // Stepping by 2 visits each x,y pair; i / 2 is the entry index, and positions.size - 2
            // is the last pair.
            for (i in positions.indices.step(2)) {

                /*首尾两条网格线仅在启用时绘制*/
                if (i == 0 || i == positions.size - 2){
                    // The first and last grid lines are skipped unless isDrawEdgeGridLinesEnabled() is true.
                    if(!mYAxis.isDrawEdgeGridLinesEnabled())
                        continue
                }


                val isHighlighted = mYAxis.hasHighlightGridLines() && mYAxis.isHighlightGridIndex(i / 2)
                val color = if (isHighlighted) mYAxis.highlightGridColor else mYAxis.gridColor
                mGridPaint.setColor(color)
                // Non-highlighted widths of zero or more are cut to whole pixels, so 1.5 becomes
                // 1.
                mGridPaint.setStrokeWidth(when {
                    isHighlighted -> mYAxis.highlightGridWidth
                    mYAxis.gridLineWidth < 0 -> mYAxis.gridLineWidth
                    else -> mYAxis.gridLineWidth.toInt().toFloat()
                })
                mGridPaint.setPathEffect(if (isHighlighted) mYAxis.gridDashPathEffect else null)

                linePath(mRenderGridLinesPath, i, positions)
                c.drawPath(mRenderGridLinesPath, mGridPaint)
                // Resetting keeps each line in its own path, drawn with its own paint settings.
                mRenderGridLinesPath.reset()
            }
            c.restoreToCount(clipRestoreCount)
        }
        // The zero line is drawn after the clip is removed and whether or not grid lines are on.
        if (mYAxis.isDrawZeroLineEnabled) {
            drawZeroLine(c)
        }
    }


}
