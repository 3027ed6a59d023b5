/*
 * Draws a horizontal rounded bar: a background track plus a fill whose width is the progress
 * fraction times the view width. Colors, corner radius and initial progress come from XML
 * attributes, and progress is clamped to 0..1 both at init and in setCurrentProgress.
 * onSizeChanged stores the size and rebuilds the rounded clip path. onDraw clips to that path so
 * the fill's left end follows the track's rounded outline.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.brisazo.vision.vsnapp.R

/**
 * 阅读进度指示条
 */
class StudyProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Set only in onSizeChanged; zero before the first layout, so the fill has no width until
     * then.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var bgPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var bgColor: Int = 0
    private var progressColor: Int = 0
    /**
     * In pixels; 10 when the attribute is absent.
     */
    private var cornerRadius: Int = 10
    /**
     * Raw XML value, used only to seed clampedProgress; setCurrentProgress does not update it.
     */
    private var progress: Float = 0f
    /**
     * The fraction actually drawn, kept within 0..1.
     */
    private var clampedProgress: Float = 0f
    private var bgRect: RectF = RectF()
    private var progressRect: RectF = RectF()
    private val clipPath: Path = Path()

    init {
        initAttrs(context, attrs, defStyleAttr)
        initPaints()
    }

    private fun createPaint(color: Int): Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        this.color = color
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StudyProgressBar)
        bgColor = typedArray.getColor(R.styleable.StudyProgressBar_bg_color, context.resources.getColor(R.color.color_d8d8d8))
        progressColor = typedArray.getColor(R.styleable.StudyProgressBar_progress_color, context.resources.getColor(R.color.common_yellow))
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.StudyProgressBar_corner_radius,10)
        progress = typedArray.getFloat(R.styleable.StudyProgressBar_progress, 0f)
        typedArray.recycle()
        // For example, 1.4 becomes 1 and -0.2 becomes 0.
        this.clampedProgress = progress.coerceAtLeast(0f).coerceAtMost(1f)
    }

    private fun initPaints() {
        bgPaint = createPaint(bgColor)
        progressPaint = createPaint(progressColor)
    }

    /**
     * Must be rebuilt whenever bgRect changes; onSizeChanged calls it after resizing bgRect.
     */
    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(bgRect, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        clipPath.close()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 检测画布是否支持裁剪尺寸
        canvas.save()
        // clipPath returns whether the resulting clip is non-empty. With a clip, the fill starts
        // at minus twice the radius, so its left rounded corners fall outside the clip and the
        // track's outline shapes that end. Example: radius 10, width 200, progress 0.5 gives a
        // rect from -20 to 100. Without a clip, the fill starts at 0.
        var isHasClip = canvas.clipPath(clipPath)
        canvas.drawRoundRect(bgRect, cornerRadius.toFloat(), cornerRadius.toFloat(), bgPaint!!)
        // At zero progress only the track is drawn.
        if (this.clampedProgress != 0f) {
            progressRect.set(
                    if (isHasClip) (-2.0 * cornerRadius).toFloat() else 0.toFloat(),
                    0.toFloat(),
                    clampedProgress * viewWidth,
                    viewHeight.toFloat()
            )
            canvas.drawRoundRect(progressRect, cornerRadius.toFloat(), cornerRadius.toFloat(), progressPaint!!)
        }
        // Pairs with save, removing the clip so later drawing is not cut.
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }

    /**
     * 设置当前进度
     */
    fun setCurrentProgress(progress: Float) {
        this.clampedProgress = progress.coerceAtLeast(0f).coerceAtMost(1f)
        // Schedules a redraw with the new fraction.
        invalidate()
    }

    /**
     * 修改进度颜色
     */
    fun setProgressColor(color: Int){
        // Does not invalidate; the new color shows on the next draw.
        this.progressColor = color
        progressPaint?.color = color
    }
}
