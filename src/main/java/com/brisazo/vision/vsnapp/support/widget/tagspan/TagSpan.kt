/*
 * Draws a span of text on a coloured background, a rounded rectangle when cornerRadius is given
 * and a circle otherwise, then the text itself in textColor. getSize reserves width for the text
 * plus padding and offset, and both methods apply the optional typeface to the paint before
 * measuring, so the reserved and drawn widths use the same font.
 */
package com.brisazo.vision.vsnapp.support.widget.tagspan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan

class TagSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val horizontalPadding: Int = 0,
    private val vetPadding: Int = 0,
    private val leftOffset: Int = 0,
    private val cornerRadius: Float? = null,
    private val typeface: Typeface? = null) : ReplacementSpan(), LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {

    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.color = backgroundColor
        typeface?.let {
            paint.typeface = it
        }
        // Example: with x 0, text width 40, horizontalPadding 6 and leftOffset 4, the rectangle
        // spans 4 to 56 and the text starts at 10.
        val width = paint.measureText(text, start, end)
        val fontHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        val adjustHeight = fontHeight + horizontalPadding * 2

        if (cornerRadius != null) {
            // The rectangle extends vetPadding above top and below bottom of the line.
            canvas.drawRoundRect(RectF(x + leftOffset,
                (top * 1.0f - vetPadding),
                (x + width + horizontalPadding * 2 + leftOffset),
                (bottom * 1.0f + vetPadding)),
                cornerRadius, cornerRadius, paint)
        } else {
            // The centre y is half the line height measured from top, so it matches the line's
            // middle on any line.
            canvas.drawCircle(x + leftOffset + (width + horizontalPadding * 2) / 2,
                (top + (bottom - top) / 2).toFloat(),
                adjustHeight / 2,
                paint)
        }

        // The same paint is recoloured after the background so the text is drawn over it in
        // textColor.
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + horizontalPadding + leftOffset, y * 1.0f, paint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        typeface?.let {
            paint.typeface = it
        }
        val textWidth = paint.measureText(text, start, end)
        // With the numbers above, the reserved width is 40 + 6 + 6 + 2 * 4 = 60; any fraction is
        // dropped by toInt.
        val width = (textWidth + horizontalPadding + horizontalPadding + 2 * leftOffset).toInt()
        return width
    }
}
