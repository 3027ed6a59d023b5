/*
 * Draws a horizontal bar of three filled segments, red on the left, gray in the middle and green
 * on the right, sized from the counts passed to setCounts. setCounts stores the counts and posts
 * an invalidate. onDraw then recomputes every width from the current view size on each pass, so
 * the width fields only carry values into the drawing code. Neighbouring segments meet at edges
 * slanted by half the view height.
 */
package com.brisazo.elderwand.quote.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.brisazo.vision.ktx.DP

class UpDownLineView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    private var riseCount = 0
    private var flatCount = 0
    private var fallCount = 0
    private var leftWidth = 0f
    private var rightWidth = 0f
    private var redPaint = Paint()
    private var greenPaint = Paint()
    private var grayPaint = Paint()
    private var defaultWidth = 0f
    private var middleWidth = 0f

    init {
        // Fixed 13dp middle width, used only when every count is zero or less.
        defaultWidth = context.DP(13.0f)
        middleWidth = defaultWidth
        redPaint.color = Color.parseColor("#F03030")
        redPaint.style = Paint.Style.FILL
        redPaint.isAntiAlias = true

        greenPaint.color = Color.parseColor("#27B054")
        greenPaint.style = Paint.Style.FILL
        greenPaint.isAntiAlias = true

        grayPaint.color = Color.parseColor("#999999")
        grayPaint.style = Paint.Style.FILL
        grayPaint.isAntiAlias = true
    }

    fun setCounts(riseCount: Int, flatCount: Int, fallCount: Int) {
        this.riseCount = riseCount
        this.flatCount = flatCount
        this.fallCount = fallCount
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = height
        val width = width
        // With no positive count, the middle takes defaultWidth and the sides split the rest
        // equally.
        if (riseCount <= 0 && flatCount <= 0 && fallCount <= 0) {
            middleWidth = defaultWidth
            leftWidth = (width - defaultWidth) / 2
            rightWidth = (width - defaultWidth) / 2
        } else {
            // Example: width 200, height 20, counts 2, 1, 1. The middle is 20 + 200*0.25 = 70, the
            // left is 130*(2/3) ≈ 86.7, and the right is the remaining ≈ 43.3.
            middleWidth = height + (width * (fallCount * 1.0f / (riseCount + flatCount + fallCount))).toFloat()
            // Splits the remaining width by rise versus flat; if both are zero the left share is
            // zero.
            leftWidth = if (riseCount + flatCount != 0) (width - middleWidth) * (riseCount * 1.0f / (riseCount + flatCount)) else 0f
            // Keeps the left segment at least 1px wide, for example when riseCount is 0.
            if (leftWidth <= 0) {
                leftWidth = 1f
            }
            rightWidth = width - middleWidth - leftWidth
        }

        // Adjacent segments are joined by slanted edges, each offset by half the height.
        val offset = (height / 2).toFloat()
        val coorY = height.toFloat()
        var path = Path()
        path.reset()
        path.moveTo(0f, 0f)
        path.lineTo(leftWidth, 0f)
        // The lower-left corner is clamped so it never falls below x = 1.
        val startX = Math.max(1f, leftWidth - offset);
        path.lineTo(startX, coorY)
        path.lineTo(0f, coorY)
        path.close()
        canvas.drawPath(path, redPaint)

        path = Path()
        path.reset()
        // The top starts one offset past leftWidth and the bottom ends one offset before the
        // segment's end, giving a slanted quadrilateral.
        path.moveTo(leftWidth + offset, 0f)
        path.lineTo(leftWidth + middleWidth, 0f)
        path.lineTo(leftWidth + middleWidth - offset, coorY)
        path.lineTo(leftWidth, coorY)
        path.close()
        canvas.drawPath(path, grayPaint)

        path = Path()
        path.reset()
        // Slanted on the left like the others; the right edge is vertical at the full bar width.
        path.moveTo(leftWidth + middleWidth + offset, 0f)
        path.lineTo(leftWidth + middleWidth + rightWidth, 0f)
        path.lineTo(leftWidth + middleWidth + rightWidth, coorY)
        path.lineTo(leftWidth + middleWidth, coorY)
        path.close()
        canvas.drawPath(path, greenPaint)
    }

    /**
     * Two-argument form used by XML inflation, passing defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
