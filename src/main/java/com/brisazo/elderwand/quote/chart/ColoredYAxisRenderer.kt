/*
 * Draws the Y-axis labels of a chart in a color chosen by the sign of each label's value, taken
 * from the shared default chart theme. When labels sit above their grid lines, it moves any label
 * that would cross the content area's top or bottom edge back inside.
 */
package com.brisazo.elderwand.quote.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.belromex.stock.chart.theme.ChartTheme

class ColoredYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    /**
     * Labels are drawn for indices from `from` until `to`, and the paint color is set before each
     * draw. When the index check below fails, the label keeps the color of the previous label.
     */
    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        val axis = this.mYAxis
        val from = if (axis.isDrawBottomYLabelEntryEnabled) 0 else 1
        // For example, with mEntryCount 5 and both edge entries disabled, only indices 1 to 3 are
        // drawn.
        val to = if (axis.isDrawTopYLabelEntryEnabled) axis.mEntryCount else axis.mEntryCount - 1

        for (i in from until to) {
            if (i >= 0 && i < axis.mEntries.size) {
                val value = axis.mEntries[i]
                when {
                    value > 0 -> mAxisLabelPaint.color = ChartTheme.defaultTheme.axisLabelStyle.priceColor
                    value < 0 -> mAxisLabelPaint.color = ChartTheme.defaultTheme.baseStyle.downColor
                    else -> mAxisLabelPaint.color = ChartTheme.defaultTheme.priceStyle.textColor
                }
            }

            val text = axis.getFormattedLabel(i)
            // positions holds x,y pairs, so the y value of entry i is at odd index i*2+1; for
            // example, i=2 reads positions[5].
            val y = positions[i * 2 + 1] + offset
            // 防止文字被顶部/底部遮挡
            if (axis.isDrawLabelsAboveLine) {
                // For example, offset 10 and yOffset 4 give lineHeight 6, so a label near an edge
                // moves by 15 px.
                val lineHeight = offset - axis.yOffset
                val temp = y - lineHeight * 2.5f
                // A label that would rise above the content top is drawn below its line instead;
                // one below the content bottom is drawn above it.
                if (temp < mViewPortHandler.contentTop()) {
                    c.drawText(text, fixedPosition, y + lineHeight * 2.5f, mAxisLabelPaint)
                } else if (y > mViewPortHandler.contentBottom()) {
                    c.drawText(text, fixedPosition, temp, mAxisLabelPaint)
                } else {
                    c.drawText(text, fixedPosition, y, mAxisLabelPaint)
                }
            }else{
                c.drawText(text, fixedPosition, y, mAxisLabelPaint)
            }
        }
    }
}
