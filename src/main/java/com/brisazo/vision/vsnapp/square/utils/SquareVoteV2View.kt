/*
 * Draws a horizontal vote bar split between two sides with slanted inner edges: the support share
 * fills from the left and the opposing share fills from the right, each in its own paint. setVotes
 * turns two counts into shares. playAnimation runs progress from 0 to 1 and redraws at each step,
 * so both parts grow together. Progress starts at 0, so nothing shows until an animation has run.
 * Size comes from onMeasure.
 */
package com.brisazo.vision.vsnapp.square.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.brisazo.vision.ktx.DensityUtils

/**
 * 投票的View
 */
class SquareVoteV2View(context: Context, attrs: AttributeSet) : View(context, attrs) {
    lateinit var path: Path
    lateinit var pathOpp: Path
    private var width = 0
    private var height = 0
    private lateinit var paintSupport: Paint
    private lateinit var paintOpp: Paint
    /**
     * Scales the widths of both parts: 0 draws nothing and 1 draws the full shares.
     */
    private var progress: Float = 0f
    private var supportRatio: Float = 0f // 正方的ration
    private var oppRatio: Float = 0f // 反方的ration

    // 动画
    var duration = 200L // 动画变化时长
    private var valueAnimator = ValueAnimator.ofFloat(0f, 1f)

    init {
        initPaints()
    }

    private fun initPaints() {
        path = Path()
        pathOpp = Path()

        DensityUtils.dp2px(context, 2f)
        paintSupport = Paint(
            Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
        )
        paintOpp = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

        paintSupport.style = Paint.Style.FILL
        paintSupport.color = Color.parseColor("#ff0000")

        paintOpp.style = Paint.Style.FILL
        paintOpp.color = Color.parseColor("#0000ff")

        valueAnimator.duration = duration
        valueAnimator.addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val upWidth = width.toFloat()
        val upHeight = height.toFloat()

        // Example: width 300, height 30 and votes 2 and 1 at progress 1 give a support top edge
        // ending at 200 and a bottom edge at 190, since the slant is height / 3 = 10.
        if (supportRatio > 0) {
            path.reset()
            val support = supportRatio * upWidth * progress
            path.moveTo(0f, 0f)
            path.lineTo(support, 0f)
            // Clamped at 0 so that a part narrower than the slant, such as 5 px with a 30 px
            // height, doesn't put its bottom corner left of the view.
            path.lineTo(Math.max(support - upHeight / 3, 0f), upHeight)
            path.lineTo(0f, upHeight)
            path.close()
            canvas?.drawPath(path, paintSupport)
        }

        if (oppRatio > 0) {
            pathOpp.reset()
            val opp = oppRatio * upWidth * progress
            // 反方从右侧开始绘制
            val oppStart = upWidth - opp
            // Mirrors the support slant. With the numbers above, oppStart is 200, so the top edge
            // begins at 210 and the bottom at 200, leaving a 10 px slanted gap between the parts.
            pathOpp.moveTo(Math.min(upHeight / 3 + oppStart, upWidth), 0f)
            pathOpp.lineTo(upWidth, 0f)
            pathOpp.lineTo(upWidth, upHeight)
            pathOpp.lineTo(Math.max(oppStart, 0f), upHeight)
            pathOpp.close()
            canvas?.drawPath(pathOpp, paintOpp)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec sizes whatever their mode and reports them back as the measured size.
        width = MeasureSpec.getSize(widthMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    fun setAnimDuration(duration: Long) {
        this.valueAnimator.duration = duration
        // Applies the new duration to the animator as well as to the field.
        this.duration = duration
    }

    fun setOppColor(color: Int) {
        paintOpp.color = color
    }

    fun setSupportColor(color: Int) {
        paintSupport.color = color
    }

    /**
     * Sets each side's share of the bar from the two counts; with no votes at all neither side is
     * drawn. The bar shows the new shares on the next draw (progress as it stands).
     */
    fun setVotes(support: Float, oppose: Float) {
        val total = support + oppose
        if (total > 0) {
            supportRatio = support / total
            oppRatio = oppose / total
        } else {
            supportRatio = 0f
            oppRatio = 0f
        }
        invalidate()
    }

    /**
     * Grows both sides from nothing to their shares over duration.
     */
    fun playAnimation() {
        // Cancelling first makes a repeated call restart from 0.
        valueAnimator.cancel()
        valueAnimator.start()
    }
}
