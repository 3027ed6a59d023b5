/*
 * Draws one circle in a chosen color at the center of the view, either solid or as a ring around a
 * smaller solid disc. onSizeChanged works out the geometry, and setPreviewColor sets the color and
 * mode and then redraws.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ColorPreviewView(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var viewWidth = 0
    private var viewHeight = 0
    private var innerRadius = 0f
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var stroked = false
    private var color: Int = Color.parseColor("#FF7373")
    private var fillPaint = Paint()
    private var strokePaint = Paint()
    private val strokeWidth = 5f

    init {
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        fillPaint.apply {
            style = Paint.Style.FILL_AND_STROKE
            color = this@ColorPreviewView.color
            isAntiAlias = true
        }
        strokePaint.apply {
            style = Paint.Style.STROKE
            color = this@ColorPreviewView.color
            isAntiAlias = true
            strokeWidth = this@ColorPreviewView.strokeWidth
        }
    }

    fun setPreviewColor(color: Int, stroked: Boolean) {
        this.color = color
        this.stroked = stroked
        fillPaint.color = color
        strokePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (stroked) {
            // Both paints share one color, and only the style of strokePaint decides between
            // outline and solid, so the style is set again on every draw.
            strokePaint.style = Paint.Style.STROKE
            canvas.drawCircle(centerX, centerY, innerRadius, fillPaint)
            canvas.drawCircle(centerX, centerY, radius, strokePaint)
        } else {
            strokePaint.style = Paint.Style.FILL_AND_STROKE
            canvas.drawCircle(centerX, centerY, radius, strokePaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Half the stroke width stays inside the bounds so the stroke is not clipped. For a 100 by
        // 80 view this gives 40 - 2.5 = 37.5, and innerRadius is four fifths of that, 30.
        radius = Math.min(w, h) / 2f - strokeWidth / 2
        innerRadius = radius * 4 / 5f
        centerX = w / 2f
        centerY = h / 2f
    }
}
