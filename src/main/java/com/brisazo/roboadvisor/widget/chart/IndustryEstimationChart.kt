/*
 * Draws a line chart of industry valuation estimates on the left axis. It adds a dashed horizontal
 * line with a dot at the average value, and icons with value labels over the lowest and highest
 * points. setEstimateData turns the estimate list into one series with date labels, caches the
 * average, and hands the data to the base chart. The base chart's drawing pass later calls
 * drawLevelLines, which reads that cached average and the first line data set. updateLeftAxisRange
 * snaps the left axis to bounds whose span is a multiple of 20, so its five forced labels fall on
 * multiples of 5.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.IndustryEstimate
import com.brisazo.roboadvisor.data.TendValue
import com.brisazo.vision.ktx.DensityUtils

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Holds the paints, sizes and icons for the average line and the extreme-point markers; every
 * pixel size is converted from dp once, at construction.
 */
@NBSInstrumented
class IndustryEstimationChart(context: Context, attrs: AttributeSet?) : BaseBarLineChart(context, attrs) {
    /**
     * Stays null when there is no estimate data; drawLevelLines then draws nothing of its own.
     */
    private var averageValue: Float? = null
    /**
     * Icon drawn above the lowest entry; it is decoded in loadBitmaps, and drawing skips it if it
     * stays null.
     */
    private var lowBitmap: Bitmap? = null
    /**
     * Icon drawn above the highest entry, using the same source rectangle as the low icon.
     */
    private var highBitmap: Bitmap? = null

    /**
     * Reused on every draw of the average line; it is reset before each use so old segments are
     * not drawn again.
     */
    private var dashPath = Path()
    private var dashLinePaint = Paint()
    private var dotPaint = Paint()
    private var dotRadius = DensityUtils.dp2pxF(context, 3f)
    /**
     * Source rectangle for drawBitmap; it is sized from the low icon only and applied to both
     * icons.
     */
    private var bitmapBounds = Rect()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Destination box of each icon in pixels; the icon is scaled into this box whatever size it
     * decodes to.
     */
    private val iconWidth = DensityUtils.dp2pxF(context, 7f)
    private val iconHeight = DensityUtils.dp2pxF(context, 9f)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelTextSize = DensityUtils.dp2pxF(context, 10f)
    private var labelOffset = DensityUtils.dp2pxF(context, 2f)
    private val downColor = Color.parseColor("#E93030")
    private val upColor = Color.parseColor("#26B054")

    init {
        // DashPathEffect reads its array as on and off lengths, so the average line gets 2.5dp
        // dashes separated by 2dp gaps, stroked 1dp wide.
        val intervalPx = DensityUtils.dp2pxF(context, 2.5f)
        val linePx = DensityUtils.dp2pxF(context, 2f)
        val thickPx = DensityUtils.dp2pxF(context, 1f)
        dashLinePaint.also {
            it.color = Color.parseColor("#E93030")
            it.style = Paint.Style.STROKE
            it.strokeWidth = thickPx
            it.pathEffect = DashPathEffect(floatArrayOf(intervalPx, linePx), 0f)
        }
        dotPaint.also {
            it.color = Color.parseColor("#E93030")
            it.style = Paint.Style.FILL_AND_STROKE
            it.isDither = true
            it.isAntiAlias = true
        }
        labelPaint.also {
            it.textSize = labelTextSize
            it.textAlign = Paint.Align.CENTER
        }
        loadBitmaps()
    }

    private fun loadBitmaps() {
        bitmapPaint.isFilterBitmap = true
        bitmapPaint.isDither = true

        // The null checks keep an icon that is already decoded from being decoded again if this
        // runs more than once.
        if (lowBitmap == null) {
            lowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.ic_robo_advisor_industry_estimation_low)
            bitmapBounds.set(0, 0, lowBitmap!!.width, lowBitmap!!.height)
        }

        if (highBitmap == null) {
            highBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.ic_robo_advisor_industry_estimation_high)
        }
    }

    override fun initRightAxis() {
        super.initRightAxis()
        axisRight.apply {
            // A zero offset places the right-axis labels directly against the content edge.
            setXOffset(0f)
        }
    }

    override fun initXAxis() {
        super.initXAxis()
    }

    override fun updateLeftAxisRange(combinedData: CombinedData) {
        val leftAxis = this.axisLeft
        val leftMin = combinedData.getYMin(YAxis.AxisDependency.LEFT)
        val leftMax = combinedData.getYMax(YAxis.AxisDependency.LEFT)
        val leftDiff = leftMax - leftMin
        // 最大值大于0的时候，两边加层次感
        var finalMin = leftMin
        var finalMax = leftMax
        // Padding applies only when the max is positive. For example, min 10 and max 40 give a
        // span of 30 and padding of 1.5, so the range becomes 8.5 to 41.5 before rounding outward
        // to 8 and 42.
        if (leftMax > 0) {
            val padding = leftDiff * 0.05f
            finalMin -= padding
            finalMax += padding
        }

        val min = Math.floor(finalMin.toDouble()).toFloat().toInt()
        val max = Math.ceil(finalMax.toDouble()).toFloat().toInt()
        val optimalInterval = 5

        // 边界对齐到5的倍数，再补齐刻度区间
        var newMin = if (min < 0) {
            // A negative min moves down to the next multiple of 5 below it, so -14 becomes -15 but
            // -15 itself becomes -20; a non-negative min drops to the multiple at or below it, so
            // 8 becomes 5.
            min - (optimalInterval - Math.abs(min) % optimalInterval)
        } else {
            min - Math.abs(min) % optimalInterval
        }
        // The max mirrors this: a non-negative max always gains at least one step, so 42 becomes
        // 45 and 50 becomes 55, while a negative max rises to the multiple at or above it.
        var newMax = if (max < 0) {
            max + Math.abs(max) % optimalInterval
        } else {
            max + (optimalInterval - Math.abs(max) % optimalInterval)
        }

        // This is the amount still needed to make the span a multiple of 20; a span that already
        // divides gives 20, not 0. Each branch below adds exactly this amount, so the four gaps
        // between the five forced labels come out as multiples of 5.
        var newRemainder = 20 - (newMax - newMin) % 20
        var axisMin = 0
        when {
            // With a shortfall of 5 the whole step goes to the top and the bottom stays at newMin.
            // Only when newMin is 5 does axisMin stay 0, which absorbs the step at the bottom
            // instead. For example, 0 to 55 has remainder 5, axisMin -5 is non-zero, so the axis
            // becomes 0 to 60.
            newRemainder == 5 -> {
                axisMin = newMin - newRemainder
                if (axisMin != 0) {
                    newMax += newRemainder
                    axisMin = newMin
                }
            }
            // A non-negative bottom near zero drops to 0 and the top takes the rest: 5 to 45 has
            // remainder 20, so the max becomes 45 + 15 = 60 and the axis runs from 0 to 60.
            newMin >= 0 && newMin - newRemainder / 2 <= 0 -> {
                newMax += newRemainder - newMin
            }
            else -> {
                // Otherwise about half the remainder, rounded down to a multiple of 5, goes below
                // and the rest goes above: -15 to 25 has remainder 20, so changeMin is 10 and the
                // axis runs from -25 to 35.
                val changeMin = newRemainder / 2 / 5 * 5
                newMin -= changeMin
                newRemainder -= changeMin
                newMax += newRemainder
                axisMin = newMin
            }
        }

        leftAxis.run {
            setAxisMaximum(newMax.toFloat())
            setAxisMinimum(axisMin.toFloat())
            // Forcing five labels places them on the minimum, on the maximum and at three even
            // steps between them.
            setLabelCount(5, true)
        }
    }

    fun setEstimateData(data: IndustryEstimate) {
        val color = Color.parseColor("#E93030")
        // The color is passed as the series position argument, and the series label is left blank.
        val rightSegment = FlaggedChartSeries(
                highlight = false,
                items = data.estimateData,
                position = color,
                label = ""
        )
        val labels = mutableListOf<String>()
        data.estimateData.forEach {
            // Names in yyyyMMdd form are shown as yyyy-MM-dd, and a name that fails to parse is
            // kept as is, so every entry gets exactly one label in the same order.
            val label = try {
                DateTime.parse(it.name, DateTimeFormat.forPattern("yyyyMMdd")).toString("yyyy-MM-dd")
            } catch (e: Throwable) {
                it.name
            }
            labels.add(label)
        }
        // Arithmetic mean of the estimate values; for example, 10, 12 and 17 give 13. An empty
        // list leaves it null, so no average line is drawn.
        averageValue = if (!data.estimateData.isNullOrEmpty()) {
            (data.estimateData.sumByDouble { it.value.toDouble() } / data.estimateData.size).toFloat()
        } else {
            null
        }
        val group = ChartSeriesGroup(flaggedSeries = listOf(rightSegment), labels = labels)
        setChartData(group)
    }

    override fun drawLevelLines(canvas: Canvas) {
        super.drawLevelLines(canvas)
        val avg = averageValue
        if (avg != null) {
            // The x of 0 is converted too, but only pts[1], the average's pixel row, is used.
            val pts = floatArrayOf(0f, avg)
            val trans = getTransformer(YAxis.AxisDependency.LEFT)
            trans.pointValuesToPixel(pts)

            dashPath.reset()
            dashPath.moveTo(mViewPortHandler.contentLeft(), pts[1])
            dashPath.lineTo(mViewPortHandler.contentRight(), pts[1])
            canvas.drawPath(dashPath, dashLinePaint)
            // The dot is inset by its radius so the whole circle sits inside the content's left
            // edge.
            canvas.drawCircle(viewPortHandler.contentLeft() + dotRadius, pts[1], dotRadius, dotPaint)

            // The low icon marks the smallest-y entry of the first line data set, and only when
            // that set is a DataSet.
            lowBitmap?.let {
                (combinedData.lineData.getDataSets().getOrNull(0) as? DataSet<*>)?.minEntry?.let { e ->
                    val pt = floatArrayOf(e.x, e.y)
                    val trans = getTransformer(YAxis.AxisDependency.LEFT)
                    trans.pointValuesToPixel(pt)
                    val halfWidth = iconWidth / 2
                    // The box is centred on the point horizontally and ends at the point's pixel
                    // row, so the icon sits just above the point; the 0.5 rounds the right edge.
                    val dest = Rect((pt[0] - halfWidth).toInt(), (pt[1] - iconHeight).toInt(), (pt[0] + halfWidth + 0.5f).toInt(), pt[1].toInt())
                    canvas.drawBitmap(it, bitmapBounds, dest, bitmapPaint)

                    // The label is the entry's raw TendValue value string, centred above the icon;
                    // an entry without a TendValue gets only the icon.
                    val data = e.data as? TendValue
                    data?.value?.let { value ->
                        labelPaint.color = upColor
                        canvas.drawText(value, pt[0], pt[1] - iconHeight - labelOffset, labelPaint)
                    }
                }
            }

            // Same layout as above, for the largest-y entry, with the label drawn in downColor.
            highBitmap?.let {
                (combinedData.lineData.getDataSets().getOrNull(0) as? DataSet<*>)?.maxEntry?.let { e ->
                    val pt = floatArrayOf(e.x, e.y)
                    val trans = getTransformer(YAxis.AxisDependency.LEFT)
                    trans.pointValuesToPixel(pt)
                    val halfWidth = iconWidth / 2
                    val dest = Rect((pt[0] - halfWidth).toInt(), (pt[1] - iconHeight).toInt(), (pt[0] + halfWidth + 0.5f).toInt(), pt[1].toInt())
                    canvas.drawBitmap(it, bitmapBounds, dest, bitmapPaint)

                    val data = e.data as? TendValue
                    data?.value?.let { value ->
                        labelPaint.color = downColor
                        canvas.drawText(value, pt[0], pt[1] - iconHeight - labelOffset, labelPaint)
                    }
                }
            }
        }
    }

    override fun getValue(data: Any): Float {
        val tempData = data as TendValue
        // Value strings that don't parse as a number plot at 0.
        return tempData.value.toFloatOrNull() ?: 0f
    }

    override fun formatLeftLabel(value: Float, axis: AxisBase): String {
        // Truncates toward zero, so 12.7 shows as 12 and -2.5 as -2.
        return value.toInt().toString()
    }

    override fun formatRightLabel(value: Float, axis: AxisBase): String {
        return value.toInt().toString()
    }

    override fun isHighlightEnabled(): Boolean {
        return true
    }
}
