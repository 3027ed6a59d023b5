/*
 * Draws six filled dots evenly round the view's centre, moved outward and shrunk by a progress
 * value. setCurrentProgress runs updateFrame to turn progress into a stored distance and radius,
 * then requests a redraw that draws from those values. The centre and maximum distance come from
 * onSizeChanged, so progress set before layout shows nothing until it is set again.
 */
package com.brisazo.vision.vsnapp.support.widget.like

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * @ClassName      DotsView
 * @Description    点赞气泡动画
 */
class DotsView(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {

    private companion object {
        const val DOTS_COUNT = 6
        const val OUTER_DOTS_POSITION_ANGLE = 360 / 6
    }

    private val paint = Paint()
    private var progress = 0f
    private var centerX = 0
    private var centerY = 0
    private var dotRadius = 0f
    private var currentDistance = 0f
    private var currentRadius = 0f
    private var maxDistance = 0f

    @ColorInt
    private var dotsColor = 0xFFF85680.toInt()

    init {
        setupPaint()
    }

    private fun drawDots(canvas: Canvas) {
        for (i in 0 until DOTS_COUNT) {
            // Each dot is the centre plus the distance along dot i's angle, truncated to whole
            // pixels; with centre 100, distance 84 and dot 1 at 60 degrees, x is 142.
            val cX =
                (centerX + currentDistance * cos(i * OUTER_DOTS_POSITION_ANGLE * PI / 180)).toInt().toFloat()
            val cY =
                (centerY + currentDistance * sin(i * OUTER_DOTS_POSITION_ANGLE * PI / 180)).toInt().toFloat()

            canvas.drawCircle(cX, cY, currentRadius, paint)
        }
    }

    private fun setupPaint() {
        paint.style = Paint.Style.FILL
        paint.color = dotsColor
    }

    fun interpolate(x: Double, x0: Double, x1: Double, y0: Double, y1: Double): Double {
        return y0 + ((x - x0) / (x1 - x0)) * (y1 - y0)
    }

    private fun updateFrame() {
        // In the fast outward phase, the first 30% of progress covers 80% of maxDistance; at 0.15
        // the distance is 0.4 of maxDistance.
        if (progress < 0.3f) {
            currentDistance =
                interpolate(progress.toDouble(), 0.0, 0.3, 0.0, (maxDistance * 0.8f).toDouble()).toFloat()
        } else {
            currentDistance =
                interpolate(progress.toDouble(), 0.3, 1.0, (maxDistance * 0.8f).toDouble(), maxDistance.toDouble()).toFloat()
        }

        if (progress < 0.7) {
            currentRadius = dotRadius
        } else {
            // The radius shrinks linearly to zero over the last 30% of progress; at 0.85 it is 2.
            currentRadius = interpolate(progress.toDouble(), 0.7, 1.0, dotRadius.toDouble(), 0.0)
                .toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        drawDots(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(width, height, oldW, oldH)
        centerX = width / 2
        centerY = height / 2

        dotRadius = 4f
        // A 200-pixel-wide view gives centre 100 and maxDistance 84.
        maxDistance = centerX - 4f * 4
    }

    fun setCurrentProgress(progress: Float) {
        this.progress = progress
        updateFrame()
        postInvalidate()
    }

    fun setDotsColor(@ColorInt color: Int) {
        this.dotsColor = color
        // The colour is set on the paint directly, since setupPaint only runs in init.
        paint.color = color
    }
}
