/*
 * Draws a two-item legend along the top edge, starting at the chart's content left; each item is a
 * colored dot followed by a gray label. It is not a library renderer, so a caller must pass the
 * canvas to drawLegend.
 */
package com.brisazo.elderwand.quote.chart.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.brisazo.elderwand.quote.chart.TrendLineChart
import com.brisazo.vision.ktx.DensityUtils

class TrendLegendRenderer(chart: TrendLineChart) {

    private val chart = chart

    /** 图例画笔 */
    private val paint: Paint = Paint(
        Paint.ANTI_ALIAS_FLAG
    ).apply {
        textSize = DensityUtils.spToPx(chart.context, 12F)
        textAlign = Paint.Align.LEFT
    }

    /**
     * Measured once on the first label and reused to center both labels, which assumes they share
     * its height.
     */
    private val textBounds = Rect().apply {
        paint.getTextBounds("超跌反弹", 0, "超跌反弹".length, this)
    }


    private fun drawLabel(text: String, canvas: Canvas, x:Float, y:Float) {
        paint.color = Color.parseColor("#666666")
        canvas.drawText(text, x, y, paint)
    }

    fun drawLegend(canvas:Canvas) {
        val viewPortHandler = chart.viewPortHandler
        val context = chart.context
        // Dots and text are centered half a 12 sp line below the canvas top.
        val centerY = DensityUtils.spToPx(context, 12F) / 2

        paint.color = Color.parseColor("#E93030")
        // Radius 4 sp, centered 4 sp in, so the dot's left edge touches contentLeft.
        canvas.drawCircle(
            viewPortHandler.contentLeft() + DensityUtils.spToPx(context, 4F),
            centerY,
            DensityUtils.spToPx(context, 4F),
            paint
        )

        // The label starts 10 sp past the dot center, leaving 6 sp after the dot; subtracting
        // exactCenterY puts its middle on centerY.
        drawLabel(
            "超跌反弹",
            canvas,
            viewPortHandler.contentLeft() + DensityUtils.spToPx(context, 4F) + DensityUtils.spToPx(context, 10F),
            centerY - textBounds.exactCenterY()
        )

        // The second item repeats this layout 74 sp to the right.
        paint.color = Color.parseColor("#4C97FF")
        canvas.drawCircle(
            viewPortHandler.contentLeft() + DensityUtils.spToPx(context, 4F) + DensityUtils.spToPx(context, 74F),
            centerY,
            DensityUtils.spToPx(context, 4F),
            paint
        )

        drawLabel(
            "沪深300",
            canvas,
            viewPortHandler.contentLeft() + DensityUtils.spToPx(context, 4F) + DensityUtils.spToPx(context, 74F) + DensityUtils.spToPx(context, 10F),
            centerY - textBounds.exactCenterY()
        )
    }
}
