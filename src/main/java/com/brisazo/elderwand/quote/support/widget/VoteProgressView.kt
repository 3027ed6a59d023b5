/*
 * Draws a horizontal bar split, left to right, into support, neutral and opposition segments,
 * sized from the ratios set by setVoteRatios. XML attributes set the colors and three flags:
 * slanted gaps between segments, half-circle caps on the outer ends, and a forced minimum neutral
 * share. onMeasure stores the size that onDraw builds every segment from. onDraw first widens a
 * neutral segment too thin to show between gaps, then draws each segment as a closed path plus
 * arcs. The animator's progress scales only the support and opposition lengths.
 */
package com.brisazo.elderwand.quote.support.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.brisazo.elderwand.quote.R
import kotlin.math.ceil
import kotlin.math.max

class VoteProgressView : View {

    /**
     * When true, adjacent segments are separated by a slanted gap whose horizontal width is
     * two-thirds of the view height.
     */
    private var spaceFlag = true
    /**
     * When true, the outer ends of the bar get half-circle caps whose diameter equals the view
     * height.
     */
    private var roundFlag = true

    /**
     * Reused across draws; each is reset before its segment is rebuilt.
     */
    private val pathSupport = Path()
    private val pathOpp = Path()
    private val pathNeutral = Path()

    private val rectSupport = RectF()
    private val rectOpp = RectF()
    private val rectNeutral = RectF()

    private val paintSupport = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintOpp = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintNeutral = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * Set in onMeasure and read by onDraw for all geometry.
     */
    private var viewWidth = 0  //控件宽

    private var viewHeight = 0  //控件高

    
    /**
     * Applied in setVoteRatios when the neutral share is below 1/21.
     */
    private var neutralForceShow = false //当中立占比太小时，是否强制展示一个最小尺寸

    /**
     * Fractions of the bar; setVoteRatios derives oppRatio as the remainder, so the three add up
     * to 1.
     */
    private var supportRatio = 0f  //支持占比
    private var oppRatio = 0f// 反对占比
    private var neutralRatio = 0f // 中立占比

    /**
     * 1 means full length; only the support and opposition widths are multiplied by it.
     */
    private var animProgress = 1f// 动画进度


    private var animDuration = 200L

    /**
     * Each frame stores the animated value in animProgress and invalidates, so onDraw redraws with
     * partial lengths.
     */
    private var animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = animDuration
        addUpdateListener {
            animProgress = it.animatedValue as Float
            invalidate()
        }
    }


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Paint styles are set first, then colors and flags come from the VoteProgressView attributes,
     * each falling back to its default when unset.
     */
    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
        val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.VoteProgressView, defStyleAttr, 0)
        paintSupport.color =
                typedArray.getColor(R.styleable.VoteProgressView_vote_support_color,
                        Color.parseColor("#F03030"))
        paintOpp.color =
                typedArray.getColor(R.styleable.VoteProgressView_vote_opp_color,
                        Color.parseColor("#27B054"))
        paintNeutral.color =
                typedArray.getColor(R.styleable.VoteProgressView_vote_neutral_color,
                        Color.parseColor("#CCCCCC"))
        neutralForceShow =
                typedArray.getBoolean(R.styleable.VoteProgressView_vote_neutral_force_show, false)
        spaceFlag =
                typedArray.getBoolean(R.styleable.VoteProgressView_vote_space_flag, true)
        roundFlag =
                typedArray.getBoolean(R.styleable.VoteProgressView_vote_round_flag, true)
        typedArray.recycle()
    }

    /**
     * Fill style makes arcs drawn with useCenter false come out as solid half discs.
     */
    private fun initViews() {
        paintSupport.style = Paint.Style.FILL
        paintOpp.style = Paint.Style.FILL
        paintNeutral.style = Paint.Style.FILL
    }

    /**
     * 设置vote值, 实时刷新
     */
    fun setVoteRatios(support: Float, opp: Float, neutral: Float) {
        if(support == 0f && opp == 0f && neutral == 0f) {
            supportRatio = 0f
            oppRatio = 0f
            neutralRatio = 0f
        }
            var newNeutral = neutral
            var ratioT: Float
            // Takes raw counts, not fractions. Example with neutralForceShow: support 60, opp 39,
            // neutral 1 gives 1/100, below 1/21, so neutral becomes ceil(99/20) = 5 and the total
            // becomes 104.
            if (newNeutral / (support + opp + newNeutral) < 1 / 21f && neutralForceShow) {
                //强制最小分割
                newNeutral = ceil((support + opp) / 20)
                ratioT = newNeutral / (support + opp + newNeutral)

            } else {
                ratioT = newNeutral / (support + opp + newNeutral)
            }
            // Continuing: support 60/104 ≈ 0.577 and neutral 5/104 ≈ 0.048, so opposition ends up
            // ≈ 0.375 instead of 39/100.
            supportRatio = support / (support + opp + newNeutral)
            neutralRatio = ratioT
            oppRatio = 1 - supportRatio - neutralRatio

            invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val hv = viewHeight.toFloat()
        val wv = viewWidth.toFloat()
        // With a 30px tall view, each slanted joint shifts the bottom corner 20px, 40px for both
        // joints.
        val gapPixel = if(spaceFlag) hv * 2 / 3f else 0f
        val totalGapPixel = if(spaceFlag) gapPixel * 2f else 0f
        var supRatioReal = supportRatio
        var oppyRatioReal = oppRatio
        var neuRatioReal = neutralRatio
        // check necessity of space
        if(supRatioReal > 0f && oppyRatioReal > 0f && neuRatioReal > 0f
                && spaceFlag && neuRatioReal * wv < totalGapPixel) {
            // Reached only when all three segments exist and neutral is narrower than both gaps
            // together. Example: width 300, height 30, neutral 0.05 (15px) gives spaceRealRatio ≈
            // 0.133 and ratioDist ≈ 0.083.
            val spaceRealRatio = totalGapPixel / wv
            val ratioDist = spaceRealRatio - neuRatioReal
            // The extra width comes from whichever side exceeds 0.3: split if both do (support 0.6
            // and opp 0.35 become about 0.558 and 0.308), otherwise all from support, or from
            // opposition when support is 0.3 or less.
            if(supRatioReal > 0.3f) {
                if(oppyRatioReal > 0.3) {
                    supRatioReal -= ratioDist / 2
                    oppyRatioReal -= ratioDist / 2
                }else {
                    supRatioReal -= ratioDist
                }
            }else {
                oppyRatioReal = max(0f, oppyRatioReal - ratioDist)
            }
            neuRatioReal = spaceRealRatio
        }
        // These are adjusted pixel widths, but the stored ratios still decide which segments and
        // caps are drawn.
        val supportWidth = supRatioReal * wv
        val oppyWidth = oppyRatioReal * wv
        val neutralWidth = neuRatioReal * wv
        //支持占比
        if (supportRatio > 0) {
            pathSupport.reset()
            // The cap fills x 0..hv/2; the body starts half a pixel inside it so no seam shows.
            if(roundFlag) {
                rectSupport.set(0f, 0f, hv, hv)
                canvas?.drawArc(rectSupport, 90f, 180f, false, paintSupport)
                pathSupport.moveTo(hv / 2 - 0.5f, 0f)// 重影矫正
            }else {
                pathSupport.moveTo(0f, 0f)
            }

            // Support alone fills the bar, so its right end is vertical and, when rounded, gets
            // its own cap.
            if(oppRatio == 0f && neutralRatio == 0f) {
                if(roundFlag) {
                    pathSupport.lineTo(supportWidth * animProgress - hv / 2 + 0.5f, 0f)// 重影矫正
                    pathSupport.lineTo(supportWidth * animProgress - hv / 2 + 0.5f, hv)// 重影矫正
                    //两侧都是圆角时，右端再画一个半圆
                    canvas?.drawArc(supportWidth * animProgress - hv, 0f, supportWidth * animProgress,
                            hv, 90f, -180f, false, paintSupport)
                }else {
                    pathSupport.lineTo(supportWidth * animProgress, 0f)
                    pathSupport.lineTo(supportWidth * animProgress, hv)
                }
            }else {
                // Top-right corner at the full width, bottom-right gapPixel further left, giving
                // the slant that the next segment mirrors.
                pathSupport.lineTo(supportWidth * animProgress, 0f)
                pathSupport.lineTo(supportWidth * animProgress - gapPixel, hv)
            }

            if(roundFlag) {// 重影矫正
                pathSupport.lineTo(hv / 2 - 0.5f, hv)
            }else {
                pathSupport.lineTo(0f, hv)
            }
            pathSupport.close()

            canvas?.drawPath(pathSupport, paintSupport)

        }
        // 中立占比要考虑到支持和反对都没有的情况
        if (neutralRatio > 0) {
            pathNeutral.reset()
            if(roundFlag) {
                // Neutral takes the outer cap on each side that has no support or opposition
                // segment.
                when {
                    supportRatio == 0f -> {
                        rectNeutral.set(0f, 0f, hv, hv)
                        canvas?.drawArc(rectNeutral, 90f, 180f, false, paintNeutral)
                    }
                }
                when {
                    oppRatio == 0f -> {
                        rectNeutral.set(wv - hv, 0f, wv, hv)
                        canvas?.drawArc(rectNeutral, -90f, 180f, false, paintNeutral)
                    }
                }

                // Top-left sits gapPixel after supportWidth and bottom-left at supportWidth,
                // parallel to support's slant, so the gap keeps a constant width; without support
                // the edge starts inside the left cap.
                pathNeutral.moveTo(supportWidth + if(supportRatio == 0f)
                    hv / 2 - 0.5f else gapPixel  , 0f)
                pathNeutral.lineTo(supportWidth + neutralWidth +
                        if(oppRatio == 0f) -hv / 2 + 0.5f else 0f, 0f)
                pathNeutral.lineTo(supportWidth + neutralWidth +
                        if(oppRatio == 0f) -hv / 2 + 0.5f else -gapPixel, hv)
                pathNeutral.lineTo(supportWidth +
                        if(supportRatio == 0f) hv / 2 - 0.5f else 0f, hv)

            }else {
                // Same outline without caps; the right edge is vertical when no opposition
                // follows.
                pathNeutral.moveTo(supportWidth + if(supportRatio == 0f) 0f else gapPixel  , 0f)
                pathNeutral.lineTo(supportWidth + neutralWidth, 0f)
                pathNeutral.lineTo(supportWidth + neutralWidth +
                        if(oppRatio == 0f) 0f else -gapPixel, hv)
                pathNeutral.lineTo(supportWidth, hv)
            }
            pathNeutral.close()

            canvas?.drawPath(pathNeutral, paintNeutral)
        }

        // Built from the right edge leftwards, so its left boundary is wv minus its width.
        if (oppRatio > 0) {
            pathOpp.reset()
            if(roundFlag) {
                rectOpp.set(wv - hv, 0f, wv, hv)
                canvas?.drawArc(rectOpp, -90f, 180f, false, paintOpp)
                pathOpp.moveTo(wv - hv / 2 + 0.5f, 0f)// 重影矫正
            }else {
                pathOpp.moveTo(wv, 0f)
            }
            if(supportRatio == 0f && neutralRatio == 0f) {
                if(roundFlag) {
                    pathOpp.lineTo(hv / 2 + wv - oppyWidth * animProgress - 0.5f, 0f)// 重影矫正
                    pathOpp.lineTo(hv / 2 + wv - oppyWidth * animProgress - 0.5f, hv)// 重影矫正
                    canvas?.drawArc(wv - oppyWidth * animProgress, 0f, wv - oppyWidth * animProgress + hv,
                            hv, 90f, 180f, false, paintOpp)
                }else {
                    pathOpp.lineTo(wv - oppyWidth * animProgress, 0f)
                    pathOpp.lineTo(wv - oppyWidth * animProgress, hv)
                }
            }else {
                // The top-left corner is gapPixel right of the bottom-left, matching the slant of
                // the segment before it.
                pathOpp.lineTo(gapPixel + wv - oppyWidth * animProgress, 0f)
                pathOpp.lineTo(wv - oppyWidth * animProgress, hv)
            }
            if(roundFlag) {// 重影矫正
                pathOpp.lineTo(wv - hv / 2 + 0.5f, hv)
            }else {
                pathOpp.lineTo(wv, hv)
            }
            pathOpp.close()

            canvas?.drawPath(pathOpp, paintOpp)
        }

    }

    /**
     * Uses the spec sizes whatever their mode, so an AT_MOST spec from wrap_content yields the
     * full available size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, viewHeight)
    }

    /**
     * 设置单次渐变动画过程
     */
    fun setAnimDuration(duration: Long) {
        // Updates the existing animator as well as the stored value.
        animator.duration = duration
        this@VoteProgressView.animDuration = duration
    }

    /**
     * 设置样式
     */
    fun setNeutralColor(color: Int) {
        // Takes effect on the next draw, since no invalidate is requested.
        paintNeutral.color = color
    }

    fun setOppColor(color: Int) {
        paintOpp.color = color
    }

    fun setSupportColor(color: Int) {
        paintSupport.color = color
    }

}
