/*
 * Draws a line chart of a float series, with a dashed horizontal reference line at avgValue, an
 * optional dot on the first point, and an optional drawable filled beneath the line. setData
 * stores the series, sets the x count unless it was fixed, and calls calcRange to derive a y range
 * padded by 10 percent. onDraw calls computePoints to turn values into pixel positions only while
 * needsRecalc is set; data, size, padding and x-count changes set that flag. NaN and infinite
 * values are left out of the range and skipped while drawing, so the line joins the valid points
 * on either side of them.
 */
package com.brisazo.elderwand.quote.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.dp

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 *  分时平均线图
 */
class SimpleAvgView : View {
    /**
     * Set by computePoints and clamped to the drawing area.
     */
    private var avgLineY = 0F //平均线Y值，用于绘制
    private var avgValue = 0F //平均线值

    /**
     * Set in initPaints to four times the line's stroke width.
     */
    private var dotSize = 0F
    /**
     * Controls the horizontal spacing. setData sets it to the data size unless setXAxisCount has
     * fixed it.
     */
    private var xAxisCount = 1 // x轴上有多少个点
    private var dataList: List<Float> = emptyList()

    /**
     * calcRange overwrites both values. The initial -1..1 is the same fallback it uses for
     * all-zero or empty data.
     */
    private var minValue = -1.0f //绘制长度Y值
    private var maxValue = 1F

    private var needsRecalc: Boolean = true //是否需要重新计算点坐标
    /**
     * One VoteBar per data value, holding the pixel x, the pixel y (NaN for invalid values) and
     * the raw value.
     */
    private var points: List<VoteBar> = emptyList()

    private var linePaint = Paint()
    private val linePath = Path()
    private var fillPath = Path()
    private var tipsLinePaint = Paint()
    private var dotPaint = Paint()

    private var showDot: Boolean = false
    private var fillDrawable: Drawable? = null
    private var xAxisFixed = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
        context.obtainStyledAttributes(attrs, R.styleable.SimpleAvgView, defStyleAttr, 0).apply {
            val avgLineColor = getColor(R.styleable.SimpleAvgView_avg_line_color, Color.parseColor("#FFFF8B24"))
            //填充颜色 渐变drawable
            val avgFillDrawable = getDrawable(R.styleable.SimpleAvgView_avg_fill_drawable)
            val avgTipsLineColor = getColor(R.styleable.SimpleAvgView_avg_tips_line_color, Color.parseColor("#979797"))
            val avgDotFlag = getBoolean(R.styleable.SimpleAvgView_avg_dot_flag, false)
            // The values are already copied into locals, so the typed array can be recycled before
            // they are applied.
            recycle()
            showDot = avgDotFlag
            fillDrawable = avgFillDrawable
            //设置颜色
            linePaint.color = avgLineColor
            tipsLinePaint.color = avgTipsLineColor
            dotPaint.color = avgLineColor
        }
    }

    //动态计算y轴绘制范围
    private fun calcRange() {
        // Local variables shadow the fields. NaN marks "not yet seen".
        var minValue = Float.NaN
        var maxValue = Float.NaN
        for (value in dataList) {
            if (value.isInfinite() || value.isNaN()) { //计算时排除数据无效点
                continue
            }
            if (minValue.isNaN() || minValue > value) {
                minValue = value
            }
            if (maxValue.isNaN() || maxValue < value) {
                maxValue = value
            }
        }

        if (minValue.isNaN()) {
            minValue = 0F
        }

        if (maxValue.isNaN()) {
            maxValue = 0F
        }

        // Examples: all zero gives -1..1; a constant 5 gives 4.5..5.5; a constant -5 gives
        // -5.5..-4.5; the data 2..6 has a range of 4, so it gets 0.4 of padding on each side and
        // becomes 1.6..6.4.
        if (0F == minValue && 0F == maxValue) {
            minValue = -1F
            maxValue = 1F
        } else if (minValue == maxValue) {
            val offset = 0.1F
            minValue -= abs(minValue) * offset
            maxValue += abs(maxValue) * offset
        } else {
            val offset = 0.1F
            val range = maxValue - minValue
            minValue -= abs(range) * offset
            maxValue += abs(range) * offset
        }

        this.minValue = minValue
        this.maxValue = maxValue
        this.needsRecalc = true
    }

    fun onDataChanged() {}

    //初始化画笔
    private fun initPaints() {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = context.dp(1f)
            isDither = true
            isAntiAlias = true
        }
        tipsLinePaint.apply {
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = context.dp(0.5f)
            isDither = true
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(context.dp(2f), context.dp(2f)), 0f)
        }
        dotPaint.apply {
            style = Paint.Style.FILL
            isDither = true
            isAntiAlias = true
        }
        // With a 1dp stroke the dot is 4dp across.
        dotSize = linePaint.strokeWidth * 4.toFloat()
    }

    //计算各数据点坐标
    private fun computePoints() {
        // For finite data calcRange leaves this positive, so the divisions below are well defined.
        val vh = maxValue - minValue
        val height = drawHeight
        // When dots are shown, half the dot size, rounded up, is reserved at the right edge.
        val dot = if (showDot) (ceil(dotSize / 2f).toInt()) else 0
        val strokeWidth = linePaint.strokeWidth
        val chartWidth = drawWidth - dot
        // max keeps the divisor at least 1 for zero or one points. Example: drawWidth 200, no dot,
        // stroke 3 and five points give (200-3-1)/4 = 49, so x runs from paddingLeft+2 to
        // paddingLeft+198.
        val xSpace = (chartWidth - strokeWidth - 1) / max(xAxisCount - 1, 1)

        val bars = ArrayList<VoteBar>(dataList.size)
        for ((i, y) in dataList.withIndex()) {
            val h = when {
                y.isInfinite() || y.isNaN() -> Float.NaN //无效点
                else -> {
                    // minValue maps to the bottom of the padded area and maxValue to its top.
                    // Example: height 100 and range 0..10 put the value 2.5 at paddingTop+75.
                    paddingTop + height - (height * (y - minValue) / vh)
                }
            }
            bars.add(VoteBar(paddingLeft + xSpace * i + strokeWidth / 2 + 0.5f, h, y))
        }
        this.points = bars
        this.needsRecalc = false
        this.avgLineY = when {
            // An average outside the range is pinned to the bottom or top edge.
            avgValue <= minValue -> (paddingTop + height).toFloat()
            avgValue >= maxValue -> paddingTop.toFloat()
            else -> paddingTop + height - (height * (avgValue - minValue) / vh)
        }
    }

    private val drawHeight: Int
        get() = height - paddingTop - paddingBottom

    private val drawWidth: Int
        get() = width - paddingLeft - paddingRight

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needsRecalc) {
            computePoints()
        }

        linePath.reset()
        fillPath.reset()
        var pre: VoteBar? = null
        val strokeWidth = linePaint.strokeWidth
        for ((index, point) in points.withIndex()) {
            if (point.y.isNaN()) { //跳过无效数据点
                continue
            }
            // The first valid point starts the line, and it starts the fill at its left stroke
            // edge, half a stroke to the left.
            if (pre == null) {
                linePath.moveTo(point.x, point.y)
                if (fillDrawable != null) {
                    fillPath.moveTo(point.x - strokeWidth / 2, height.toFloat())
                    fillPath.lineTo(point.x - strokeWidth / 2, point.y)
                }
            } else {
                linePath.lineTo(point.x, point.y)
                if (fillDrawable != null) {
                    // Each segment is closed down to the view's bottom, used as a clip, and filled
                    // with the drawable. The last point is widened by half a stroke so the fill
                    // covers the line's end.
                    fillPath.lineTo(point.x + if (points.size - 1 == index) strokeWidth / 2 else 0f, point.y)
                    fillPath.lineTo(point.x + if (points.size - 1 == index) strokeWidth / 2 else 0f, height.toFloat())
                    fillPath.close()
                    // save and restoreToCount confine the clip to this one segment.
                    val checkpoint = canvas.save()
                    canvas.clipPath(fillPath)
                    fillDrawable?.apply {
                        setBounds(0, 0, width, height)
                        draw(canvas)
                    }
                    canvas.restoreToCount(checkpoint)
                    // The next segment's fill starts again from this point.
                    fillPath.reset()
                    fillPath.moveTo(point.x, height.toFloat())
                    fillPath.lineTo(point.x, point.y)
                }
            }
            pre = point
        }

        canvas.drawPath(linePath, linePaint)
        // The dashed reference line spans the full view width, ignoring padding.
        canvas.drawLine(0f, avgLineY, width.toFloat(), avgLineY, tipsLinePaint)
        if (showDot) {
            points.firstOrNull()?.also {
                // cx is half the dot size, rounded up. A point closer than cx to the left edge is
                // moved to x = cx so the whole dot stays visible; for example, dotSize 12 gives cx
                // 6.
                val cx = 2f.let { p -> ceil(dotSize / p).toFloat() }
                canvas.drawCircle(if (it.x - cx < 0) cx else it.x, it.y, dotSize / 2f, dotPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The cached positions depend on the size, so they are recomputed on the next draw.
        needsRecalc = true
    }

    fun setData(data: List<Float>) {
        dataList = data
        if (!xAxisFixed)
            xAxisCount = data.size
        calcRange()
        onDataChanged()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        needsRecalc = true
    }

    override fun setPaddingRelative(start: Int, top: Int, end: Int, bottom: Int) {
        super.setPaddingRelative(start, top, end, bottom)
        needsRecalc = true
    }

    /**
     * Once this is called, later setData calls keep this count instead of using the data size.
     */
    fun setXAxisCount(count: Int) {
        xAxisFixed = true
        xAxisCount = count
        needsRecalc = true
    }
}
