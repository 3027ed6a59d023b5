/*
 * Rounds the corners of a LinearLayout's content. On API 21 and above it sets a rounded outline
 * and turns on outline clipping. Below that it builds a rounded Path the size of the view and
 * clips child drawing to it in dispatchDraw. The radius is read once from XML. Both routes are set
 * up in onSizeChanged, so clipping starts only after the first size is known.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.annotation.Dimension
import com.brisazo.vision.vsnapp.R

class RoundRectLinearLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    @Dimension
    private var cornerRadius = 0

    private val clipPath = Path()
    /**
     * Only right and bottom are updated later; left and top stay at zero.
     */
    private val clipBounds = RectF(0f, 0f, 0f, 0f)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        readAttributes(context, attrs, defStyleAttr)
    }

    // Without outline clipping, children are drawn inside the rounded clip path.
    private fun drawClipped(canvas: Canvas, block: (Canvas) -> Unit) {
        if (isOutlineSupported()) {
            block(canvas)
        } else {
            val save = canvas.save()
            canvas.clipPath(clipPath)
            block(canvas)
            canvas.restoreToCount(save)
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.RoundRectLinearLayout).apply {
            // Falls back to 0 when unset, which gives square corners.
            cornerRadius = getDimensionPixelSize(0, 0)
            recycle()
        }
    }

    private fun isOutlineSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * Rebuilt from clipBounds, so it must run after those bounds change. For a 300 by 100 view
     * with radius 12, the path is a 300 by 100 rectangle with 12-pixel corners.
     */
    private fun updateClipPath() {
        clipPath.also {
            it.reset()
            it.addRoundRect(clipBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
            it.close()
        }
    }

    private fun applyOutlineClip() {
        // The provider reads cornerRadius and the view size on each outline request, so it always
        // uses the current values.
        this.clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) = drawClipped(canvas) { super.dispatchDraw(canvas) }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (isOutlineSupported()) {
            applyOutlineClip()
        } else {
            // Outline clipping is unavailable here, so the path bounds are updated to the new size
            // before the path is rebuilt.
            clipBounds.also {
                it.right = w.toFloat()
                it.bottom = h.toFloat()
            }
            updateClipPath()
        }
    }
}
