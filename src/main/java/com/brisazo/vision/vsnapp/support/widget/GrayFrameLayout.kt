/*
 * Renders this layout and all its children in grayscale. They are drawn into an offscreen layer
 * that is composited back through a zero-saturation color filter on restore.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 以灰色绘制内容的布局
 */
class GrayFrameLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int

) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val grayPaint: Paint = Paint()

    init {
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        grayPaint.colorFilter = ColorMatrixColorFilter(cm)
    }

    /**
     * Children are drawn here, and this path can be reached without draw when the view skips its
     * own drawing, so both are wrapped. Nested layers apply the same filter again, which leaves
     * gray unchanged.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.saveLayer(null, grayPaint)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        canvas.saveLayer(null, grayPaint)
        super.draw(canvas)
        canvas.restore()
    }

}
