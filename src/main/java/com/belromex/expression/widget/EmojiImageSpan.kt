/*
 * Draws the image centred on the midpoint between the paint's ascent and descent instead of
 * sitting on the baseline. getSize copies the paint's font metrics so the image never changes the
 * line height, and reports the drawable's right edge as the span width.
 */
package com.belromex.expression.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

class EmojiImageSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val b = drawable
        val fm = paint.fontMetricsInt
        // Ascent is negative, so halving 2y + descent + ascent gives the text's vertical middle.
        // For example, y=100, ascent=-40 and descent=10 give w=170 and fontPosY=85. Bounds of
        // 0..40 then give centerY=65, so the image covers 65..105.
        val w = y + y + fm.descent + fm.ascent
        val fontPosY = w / 2
        val centerY = fontPosY - (b.bounds.bottom + b.bounds.top) / 2
        canvas.save()
        canvas.translate(x + leftPadding, centerY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect = d.bounds
        fm?.let {
            val pfm = paint.fontMetricsInt
            fm.ascent = pfm.ascent
            fm.top = pfm.top
            fm.bottom = pfm.bottom
            fm.descent = pfm.descent
        }
        return rect.right
    }

    private var leftPadding = 0

}
