/*
 * Draws an image span so that its middle lines up with the middle of the text line's
 * ascent-to-descent range, and can widen the space the span reserves.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * 纵向居中的图片, 可以调节宽度
 */
class VerticallyCenteredImageSpan : ImageSpan {

    private var extraWidth = 0

    constructor(context: Context, @DrawableRes resourceId: Int, verticalAlignment: Int) : super(context,
        resourceId, verticalAlignment)

    constructor(drawable: Drawable) : super(drawable)

    fun setExtraWidth(width: Int) {
        extraWidth = width
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable

        val fm = paint.fontMetricsInt
        // Line middle minus drawable middle: with y 100, ascent -40, descent 10 and bounds 0..30,
        // (110 + 60) / 2 - 15 gives 70, so the image spans 70..100; integer division drops halves.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - (drawable.bounds.bottom + drawable.bounds.top) / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The extra width is empty space after the image, since draw starts at x.
        return super.getSize(paint, text, start, end, fm) + extraWidth
    }
}
