/*
 * Shades the chart from the first bar dated on or after the strategy's selection start through the
 * last bar, over the full content height. It writes a label centered at the bottom of that band.
 * Nothing is drawn when there are no quotes or no strategy info.
 */
package com.brisazo.elderwand.quote.chart.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.brisazo.elderwand.quote.chart.StrategyKlineChart
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.isOnOrAfter

class SelectionRangeRenderer(private var chart: StrategyKlineChart, animator:com.github.mikephil.charting.animation.ChartAnimator, viewPortHandler:com.github.mikephil.charting.utils.ViewPortHandler): com.github.mikephil.charting.renderer.DataRenderer(animator, viewPortHandler) {

    private val pointBuffer = FloatArray(2)
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#12EC6921")
    }
    private val selectionRect = RectF()
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = DensityUtils.spToPx(chart.context, 11F)
        color = Color.parseColor("#EB570C")
    }
    private val labelBounds = Rect()

    /**
     * Nothing to allocate; the point buffer and paints are created with the instance.
     */
    override fun initBuffers() {

    }

    private fun drawSelectionRange(canvas: Canvas) {
        val items = chart.getQuoteDataList()
        if (items.isNullOrEmpty()) {
            return
        }

        val strategyInfo = chart.getStrategyInfo() ?: return

        // Cut to midnight, so a bar dated on the start day counts even if its time is earlier.
        val startTime = strategyInfo.selectRange.startTime
            .withHourOfDay(0)
            .withMinuteOfHour(0)
            .withSecondOfMinute(0)
            .withMillisOfSecond(0)

        val transformer = chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)

        var startIndex = 0
        // Scans from the oldest bar forward and keeps the first bar on or after the start; it relies
        // on ascending dates, and stays at 0 if no bar matches.
        for (index in items.indices) {
            if (items[index].tradeDate.isOnOrAfter(startTime)) {
                startIndex = index
                break
            }
        }

        val endIndex = items.size - 1
        // Half-bar offsets reach the slot edges: startIndex 3 and endIndex 9 span x 2.5 to 9.5.
        pointBuffer[0] = startIndex - 0.5F
        // Only the converted x is used.
        pointBuffer[1] = 0F
        transformer.pointValuesToPixel(pointBuffer)
        val left = pointBuffer[0]

        pointBuffer[0] = endIndex + 0.5F
        transformer.pointValuesToPixel(pointBuffer)
        val right = pointBuffer[0]

        val top = mViewPortHandler.contentTop()
        val bottom = mViewPortHandler.contentBottom()

        selectionRect.set(left, top, right, bottom)
        canvas.drawRect(selectionRect, fillPaint)

        val centerX = (left + right) / 2
        val text = "入选区间"
        labelPaint.getTextBounds(text, 0, text.length, labelBounds)
        // Clamps only on the right, keeping the right half of the label inside the content area.
        val clampedTextX = if (centerX > (mViewPortHandler.contentRight() - labelBounds.width() / 2)) {
            (mViewPortHandler.contentRight() - labelBounds.width() / 2)
        } else {
            centerX
        }
        // This baseline puts the text's vertical center half its height above bottom, so the text
        // ends at the band's bottom.
        canvas.drawText(
            text,
            clampedTextX,
            bottom - labelBounds.height() / 2 - labelBounds.exactCenterY(),
            labelPaint
        )
    }

    /**
     * All drawing happens in the data pass; values, highlights and extras are left empty.
     */
    override fun drawData(c: Canvas) {
        drawSelectionRange(c)
    }

    override fun drawValues(c: Canvas) {}
    override fun drawHighlighted(c: Canvas, indices: Array<out com.github.mikephil.charting.highlight.Highlight>?) {}
    override fun drawExtras(c: Canvas) {}
}
