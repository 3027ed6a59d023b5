/*
 * Stores a clamped share and draws it in onDraw as two rounded rectangles with one paint: the
 * whole track, then the fill over it, both with corners of half the height.
 */
package com.brisazo.roboadvisor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A stock examine sub-score bar: a rounded grey track filled from the left by the share
 * [setCurrentProgress] gives (0..1).
 */
class LinearProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setCurrentProgress(progress: Float) {
        // Clamped, so values past 1 fill the whole bar and negative values leave it empty.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.color = TRACK_COLOR
        canvas.drawRoundRect(rect, radius, radius, paint)
        // Only the right edge moves: on a bar 200 px wide, a share of 0.3 fills from 0 to 60 px.
        rect.right = width * progress
        paint.color = FILL_COLOR
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    private companion object {
        const val TRACK_COLOR = 0xFFEEEEEE.toInt()
        const val FILL_COLOR = 0xFF4C97FF.toInt()
    }
}
