/*
 * Draws a filled rounded rectangle and animates a stroke that traces a pill-shaped outline of
 * height 2 * radius. The stroke starts at top centre, runs right, turns down the right
 * half-circle, runs left along the bottom, turns up the left half-circle and returns to top
 * centre. Five ValueAnimators, chained in one AnimatorSet, each write one progress field and set
 * phase when they start. drawStroke uses phase to decide how many segments to append.
 * onSizeChanged must run before playSequence, because it computes the durations and rectangles the
 * animators use. The listener fires only when the whole sequence finishes without being cancelled.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.brisazo.vision.vsnapp.R
import kotlin.math.PI

class LineAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var width = 0

    private var height = 0

    /**
     * Set in onSizeChanged; the horizontal start and end point of the stroke.
     */
    private var midX = 0F

    /**
     * The top and bottom values are inset by half the stroke width, so the stroke's centreline
     * keeps the whole stroke inside a band 2 * radius tall.
     */
    private var topY = 0F

    private var bottomY = 0F

    // 当前动画阶段
    private var phase = 0

    // 直线动画时长
    private var lineDuration = 0L

    // 圆弧动画时长
    private var arcDuration = 0L

    /**
     * Each progress field below is written only by its own animator's update listener and read in
     * drawStroke.
     */
    private var finalX = 0F

    private var firstX = 0F

    private var rightSweep = 0F

    private var bridgeX = 0F

    private var leftSweep = 0F

    private var animatorSet: AnimatorSet? = null

    /**
     * Milliseconds, split across the five segments in proportion to their lengths. It can be
     * overridden from XML.
     */
    private var totalDuration = 5000

    private val strokePaint: Paint = Paint()

    private val fillPaint: Paint = Paint()

    private val path: Path = Path()

    private var radius = 50F

    private var strokeWidth = 10F

    private var strokeColor = Color.BLACK

    private var fillColor = Color.WHITE

    private val bounds: RectF = RectF()

    private val rightArcRect: RectF = RectF()

    private val leftArcRect: RectF = RectF()

    /**
     * Called only when the full sequence ends without a cancel.
     */
    var onCountDownListener: CountDownListener? = null

    init {
        readAttributes(context, attrs)
        configurePaints()
    }

    /**
     * Sweeps the left half-circle from its bottom point (90°) through its leftmost point back up
     * to the top. Setting phase to 4 on start makes drawStroke append this arc.
     */
    private fun createLeftArcAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0F, 180F)
        animator.interpolator = LinearInterpolator()
        animator.duration = arcDuration
        animator.addUpdateListener { eventAnimator ->
            leftSweep = eventAnimator.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationStart(animation: Animator?) {
                phase = 4
            }
        })
        return animator
    }

    /**
     * The sweep starts at the top of the right half-circle (270°) and goes clockwise to its
     * bottom. Phase 2 on start enables this arc in drawStroke.
     */
    private fun createRightArcAnimator(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0F, 180F)
        animator.interpolator = LinearInterpolator()
        animator.duration = arcDuration
        animator.addUpdateListener { eventAnimator ->
            rightSweep = eventAnimator.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationStart(animation: Animator?) {
                phase = 2
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Do nothing.
            }
        })
        return animator
    }

    private fun createBridgeAnimator(): ValueAnimator {
        // The bottom edge is drawn right to left, from where the right arc ends (width - radius)
        // to where the left arc begins (radius).
        val animator = ValueAnimator.ofFloat(width.toFloat() - radius, radius)
        animator.interpolator = LinearInterpolator()
        animator.duration = lineDuration
        animator.addUpdateListener { eventAnimator ->
            bridgeX = eventAnimator.animatedValue as Float
            invalidate()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationStart(animation: Animator?) {
                phase = 3
            }
        })
        return animator
    }

    private fun createFinalLineAnimator(): ValueAnimator {
        // Only half the top edge is left (radius to width / 2), so this animator gets half of
        // lineDuration.
        val animator = ValueAnimator.ofFloat(radius, width / 2F)
        animator.interpolator = LinearInterpolator()
        animator.duration = lineDuration / 2
        animator.addUpdateListener { eventAnimator ->
            finalX = eventAnimator.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationStart(animation: Animator?) {
                phase = 5
            }
        })
        return animator
    }

    private fun createFirstLineAnimator(): ValueAnimator {
        // The top edge from centre to where the right arc begins is half the straight length,
        // hence lineDuration / 2.
        val animator = ValueAnimator.ofFloat(width / 2F, width - radius)
        animator.interpolator = LinearInterpolator()
        animator.duration = lineDuration / 2
        animator.addUpdateListener { eventAnimator ->
            firstX = eventAnimator.animatedValue as Float
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationStart(animation: Animator?) {
                phase = 1
            }
        })
        return animator
    }

    private fun drawStroke(canvas: Canvas?) {
        // The path is rebuilt from scratch every frame. Phases are cumulative, so each later phase
        // keeps every earlier segment at its final value.
        path.reset()
        if (phase > 0) {
            path.moveTo(midX, topY)
            path.lineTo(firstX, topY)
        }
        if (phase > 1) {
            // arcTo without forceMoveTo joins the previous point to the arc start with a straight
            // line, so the segments form one continuous stroke.
            path.arcTo(rightArcRect, 270F, rightSweep)
        }
        if (phase > 2) {
            path.lineTo(bridgeX, bottomY)
        }
        if (phase > 3) {
            path.arcTo(leftArcRect, 90F, leftSweep)
        }
        if (phase > 4) {
            path.lineTo(finalX, topY)
        }
        canvas?.drawPath(path, strokePaint)
    }

    private fun drawFill(canvas: Canvas?) {
        // The fill covers the full view size, while the stroke band is only 2 * radius tall.
        canvas?.drawRoundRect(bounds, radius, radius, fillPaint)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Values are read by position within R.styleable.LineAnimationView. Reordering that
        // styleable changes which value each index returns.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineAnimationView)
        radius = typedArray.getDimension(2, 50F)
        strokeWidth = typedArray.getDimension(4, 10F)
        // The current default is passed as the fallback, so a missing attribute keeps 5000.
        totalDuration.let {
            totalDuration = typedArray.getInteger(1, it)
        }
        // Colours are read as plain integers.
        strokeColor = typedArray.getInteger(3, Color.BLACK)
        fillColor = typedArray.getInteger(0, Color.WHITE)
        typedArray.recycle()
    }

    private fun configurePaints() {
        strokePaint.color = strokeColor
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = strokeWidth
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.ROUND
        fillPaint.color = fillColor
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
    }

    private fun initBounds() {
        bounds.left = 0F
        bounds.top = 0F
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
    }

    private fun initLeftArcRect() {
        // The left and top edges are inset by half the stroke, and the right edge sits at 2 *
        // radius. This gives the left half-circle's bounding box.
        leftArcRect.left = strokeWidth / 2
        leftArcRect.top = strokeWidth / 2
        leftArcRect.right = radius * 2
        leftArcRect.bottom = radius * 2 - strokeWidth / 2
    }

    private fun initRightArcRect() {
        // Mirrors the left rectangle against the right edge of the view.
        rightArcRect.left = width - radius * 2
        rightArcRect.top = strokeWidth / 2
        rightArcRect.right = width - strokeWidth / 2
        rightArcRect.bottom = radius * 2 - strokeWidth / 2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn before the view has a size or while no animation phase is active.
        if (width == 0 || phase == 0) {
            return
        }
        drawFill(canvas)
        drawStroke(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h

        midX = w / 2F
        topY = strokeWidth / 2F
        bottomY = radius * 2 - strokeWidth / 2

        // Example: w = 300, radius = 50, totalDuration = 5000 gives lineWidth 200, arcWidth ≈
        // 157.08 and a path length ≈ 714.16. That yields lineDuration 1400 and arcDuration 1099
        // (toLong truncates). The five segments then sum to 700 + 1099 + 1400 + 1099 + 700 = 4998
        // ms.
        val lineWidth = w - radius * 2
        val arcWidth = PI.toFloat() * radius
        val basePathWidth = lineWidth * 2 + arcWidth * 2

        // If w ≤ 2 * radius, lineWidth ≤ 0 and lineDuration ≤ 0, which makes playSequence return
        // without starting anything.
        lineDuration = (lineWidth / basePathWidth * totalDuration).toLong()
        arcDuration = (arcWidth / basePathWidth * totalDuration).toLong()

        initBounds()
        initRightArcRect()
        initLeftArcRect()
    }

    fun stopAnimation() {
        // Cancelling makes the set's listener mark itself cancelled, so a stopped sequence never
        // reports onCountDown.
        animatorSet?.cancel()
        animatorSet = null
        phase = 0
    }

    fun playSequence() {

        // 尺寸尚未确定时时长为 0，此时不播放动画
        if (arcDuration <= 0 || lineDuration <= 0) {
            return
        }

        // Replaying cancels any running sequence before building a new one. Each play gets fresh
        // animators and its own listener.
        stopAnimation()
        animatorSet = AnimatorSet()
        val firstLineAnimator = createFirstLineAnimator()
        val rightArcAnimator = createRightArcAnimator()
        val bridgeAnimator = createBridgeAnimator()
        val leftArcAnimator = createLeftArcAnimator()
        val finalLineAnimator = createFinalLineAnimator()
        // The chain runs strictly in sequence: first line, right arc, bottom line, left arc, final
        // line.
        animatorSet?.play(firstLineAnimator)?.before(rightArcAnimator)
        animatorSet?.play(rightArcAnimator)?.before(bridgeAnimator)
        animatorSet?.play(bridgeAnimator)?.before(leftArcAnimator)
        animatorSet?.play(leftArcAnimator)?.before(finalLineAnimator)
        animatorSet?.addListener(object : Animator.AnimatorListener {
            // AnimatorSet reports onAnimationCancel before onAnimationEnd when cancelled. This
            // flag separates a natural finish from a stop.
            private var cancelled = false
            override fun onAnimationRepeat(animation: Animator?) {
                // Do nothing.
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (!cancelled) {
                    onCountDownListener?.onCountDown()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                cancelled = true
            }

            override fun onAnimationStart(animation: Animator?) {
                // Do nothing.
            }
        })
        animatorSet?.start()
    }

    interface CountDownListener {
        fun onCountDown()
    }
}
