/*
 * Keeps one clamped share and draws it in onDraw as two arcs with one paint: first the full track,
 * then the fill over it.
 */
package com.brisazo.roboadvisor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The stock examine score ring: a grey track with the share [setCurrentProgress] gives (0..1)
 * drawn over it clockwise from the top.
 */
class CircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val strokeWidth = 6f * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@CircleProgressView.strokeWidth
    }
    private val oval = RectF()

    fun setCurrentProgress(progress: Float) {
        // Out-of-range values are clamped, so 1.4 draws a full ring and -0.2 draws none;
        // invalidate schedules the redraw.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // Inset by half the stroke width, so the stroke, which is centred on the oval's edge,
        // stays inside the view.
        oval.set(half, half, width - half, height - half)
        paint.color = TRACK_COLOR
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = FILL_COLOR
        // Starts at -90°, the top; a share of 0.25 sweeps 90° clockwise to the right-hand side.
        canvas.drawArc(oval, -90f, 360f * progress, false, paint)
    }

    private companion object {
        const val TRACK_COLOR = 0xFFEEEEEE.toInt()
        const val FILL_COLOR = 0xFF4C97FF.toInt()
    }
}
