/*
 * Draws a horizontal progress bar as a full background fill, with a progress-coloured fill growing
 * from the left edge, all clipped to a rounded outline. Colours, corner radius and the starting
 * progress come from XML attributes. Progress is kept within 0..1 and is scaled by the measured
 * width in onDraw.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import com.brisazo.vision.vsnapp.R

class RoundProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private var viewWidth = 0
    private var viewHeight = 0

    @ColorInt
    private var backgroundColor: Int = 0
    @ColorInt
    private var progressColor: Int = 0

    /**
     * Both paints are created in init, which is why onDraw can use them with !!.
     */
    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null

    private val backgroundRect = RectF()
    private val progressRect = RectF()

    private var progress: Float = 0.0f
    private var progressRatio: Float = 0.0f

    init {
        readAttributes(context, attrs, defStyle)
        createPaints()
    }

    private fun createPaint(@ColorInt color: Int) = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        this.color = color
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView).apply {
            backgroundColor = getColor(1, Color.WHITE)
            progressColor = getColor(2, Color.WHITE)
            // Falls back to 10 pixels when the attribute is absent.
            val cornerRadius = getDimensionPixelOffset(3, 10)
            progressRatio = getFloat(0, 0.0f)
            recycle()

            // Clamped to 0..1, so an XML value of 1.5 draws a full bar and -0.2 draws none.
            progress = progressRatio.coerceAtLeast(0.0f).coerceAtMost(1.0f)
            applyCornerRadius(cornerRadius)
        }
    }

    /**
     * The provider reads the view's current size on each call, so the rounded clip follows resizes
     * without being rebuilt.
     */
    private fun applyCornerRadius(radius: Int) {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
    }

    private fun createPaints() {
        backgroundPaint = createPaint(backgroundColor)
        progressPaint = createPaint(progressColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()

        canvas.drawRoundRect(backgroundRect, 0f, 0f, backgroundPaint!!)

        if (progress != 0f) {
            // For example, a 200-pixel-wide view at progress 0.4 fills x from 0 to 80. A progress
            // of zero skips this draw.
            progressRect.set(0f, 0f, viewWidth * progress, viewHeight.toFloat())
            canvas.drawRoundRect(progressRect, 0f, 0f, progressPaint!!)
        }

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Sets the background rectangle to the full new size.
        backgroundRect[0f, 0f, w.toFloat()] = h.toFloat()
    }

    /**
     * Values outside 0..1 are clamped before the redraw.
     */
    fun setCurrentProgress(newProgress: Float) {
        progress = newProgress.coerceAtLeast(0.0f).coerceAtMost(1.0f)
        invalidate()
    }

    fun setProgressColor(@ColorInt color: Int) {
        progressColor = color
        progressPaint?.color = color
    }
}
