/*
 * Draws a crop overlay: a mask over the whole view with a centred square hole, round or square,
 * outlined by a white stroke. Each of the three setters stores its value and invalidates, so the
 * next onDraw uses it. onDraw and outside callers share getClipRect, so the hole on screen and the
 * rectangle used for cropping come from one calculation.
 */
package com.brisazo.vision.vsnapp.me.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * 头像裁剪框：在图片上方盖一层半透明遮罩，中间留出正方形的圆形或矩形透明区域。
 * The clear square is centred, as wide as the view less the horizontal padding on each side;
 * ClipViewLayout scales and clips the picture against [getClipRect].
 */
class ClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    enum class ClipType {
        CIRCLE, RECTANGLE
    }

    private var clipType = ClipType.CIRCLE
    private var clipBorderWidth = 1
    private var mHorizontalPadding = 0f

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    /**
     * Reused across draws and reset each time, so no new Path is allocated per frame.
     */
    private val holePath = Path()

    fun setClipType(type: ClipType) {
        clipType = type
        invalidate()
    }

    fun setClipBorderWidth(width: Int) {
        clipBorderWidth = width
        invalidate()
    }

    fun setmHorizontalPadding(padding: Float) {
        mHorizontalPadding = padding
        invalidate()
    }

    /** The clear area in this view's coordinates (empty before layout). */
    fun getClipRect(): Rect {
        // Example: width 1080 and padding 60 give a side of 960 and a left of 60, and a height of
        // 1920 gives a top of 480. A padding wider than half the view clamps the side to 0.
        val side = (width - 2 * mHorizontalPadding).toInt().coerceAtLeast(0)
        val left = (width - side) / 2
        val top = (height - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = getClipRect()
        holePath.reset()
        // EVEN_ODD makes the inner shape, which lies inside the full-view rectangle, count as
        // outside the path, so the hole is left unpainted.
        holePath.fillType = Path.FillType.EVEN_ODD
        holePath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        if (clipType == ClipType.CIRCLE) {
            holePath.addCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, Path.Direction.CW)
        } else {
            holePath.addRect(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), Path.Direction.CW)
        }
        canvas.drawPath(holePath, maskPaint)
        // The stroke is centred on the hole's edge, so half its width falls on the mask and half
        // on the picture.
        borderPaint.strokeWidth = clipBorderWidth.toFloat()
        if (clipType == ClipType.CIRCLE) {
            canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2f, borderPaint)
        } else {
            canvas.drawRect(rect, borderPaint)
        }
    }
}
