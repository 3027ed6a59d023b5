package com.brisazo.vision.vsnapp.support.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text in [textColor] on a rounded rectangle of [backgroundColor]. [padding] is
 * the room on both sides of the text inside the rectangle, [paddingEnd] the gap left after it.
 */
class RoundBackgroundSpan(
    private val textColor: Int,
    private val backgroundColor: Int,
    private val padding: Int,
    private val paddingEnd: Int = 0,
    private val radius: Float = 0f,
    private val typeface: Typeface? = null
) : ReplacementSpan() {

    private fun textPaint(paint: Paint): Paint = Paint(paint).apply {
        isAntiAlias = true
        this@RoundBackgroundSpan.typeface?.let { typeface = it }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val width = textPaint(paint).measureText(text, start, end)
        return (width + padding * 2 + paddingEnd).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textPaint = textPaint(paint)
        val width = textPaint.measureText(text, start, end)
        val rect = RectF(x, top.toFloat(), x + width + padding * 2, bottom.toFloat())
        val background = Paint(textPaint).apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }
        canvas.drawRoundRect(rect, radius, radius, background)
        textPaint.color = textColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), textPaint)
    }
}
