/*
 * Draws a candlestick chart that can add two optional horizontal dashed lines, one for the support
 * level and one for the pressure level, on top of the base chart's level lines. Each level is a
 * price that goes through the left-axis transformer to get its pixel y, and then it is stroked
 * across the full content width. Both lines share one reusable path, which is reset before each
 * one is built. The chart also turns on highlighting, sets fixed dp offsets, and attaches a marker
 * view that is linked back to this chart.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.YAxis
import com.brisazo.vision.ktx.DensityUtils

class JSMKLineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int = -1
) : BaseKlineChart(context, attrs, defStyleAttr) {

    /**
     *支撑
     */
    var supportValue: Double? = null
    /**
     *压力
     */
    var pressureValue: Double? = null


    /**
     * Shared by the support and pressure lines, so it must be reset before each draw or the second
     * stroke would also repaint the first segment.
     */
    private val linePath = Path()
    private val supportPaint = Paint()
    private val pressurePaint = Paint()


    init {

        // The dash and gap lengths and the stroke width are given in dp and converted to pixels,
        // so the pattern looks the same on any screen density.
        val dashWidth: Float = DensityUtils.dp2pxF(getContext(), 2.5F)
        val dashGap: Float = DensityUtils.dp2pxF(getContext(), 2F)
        val lineWidth = DensityUtils.dp2pxF(getContext(), 1F)


        supportPaint.run {
            color = Color.parseColor("#F02F30")
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashGap), 0f)
        }

        pressurePaint.run {
            color = Color.parseColor("#26B054")
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            // The pressure line uses dashWidth for both the on and off lengths, so its pattern is
            // 2.5dp on and 2.5dp off, while the support line has a 2dp gap.
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0f)
        }
    }


    override fun drawLevelLines(canvas: Canvas) {
        // The base level lines are drawn first, so these dashed lines are painted above them.
        super.drawLevelLines(canvas)
        supportValue?.run {

            // Only positive levels are drawn; a null, zero or negative value draws no line.
            if (this > 0) {
                // The x value is a placeholder because only the y is used; pointValuesToPixel
                // rewrites the array in place, so points[1] becomes the pixel y of the price.
                val points = floatArrayOf(0f, this.toFloat())
                getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(points)


                linePath.reset()
                // The line spans from contentLeft() to contentRight() of the viewport handler at the transformed y, so
                // it crosses the full drawing width.
                linePath.moveTo(mViewPortHandler.contentLeft(), points[1])
                linePath.lineTo(mViewPortHandler.contentRight(), points[1])

                canvas.drawPath(linePath, supportPaint)

            }

        }

        // Same steps as the support line, but stroked with pressurePaint; the shared path is reset
        // again first.
        pressureValue?.run {
            if (this > 0) {
                val points = floatArrayOf(0f, this.toFloat())
                getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(points)
                linePath.reset()
                linePath.moveTo(mViewPortHandler.contentLeft(), points[1])
                linePath.lineTo(mViewPortHandler.contentRight(), points[1])
                canvas.drawPath(linePath, pressurePaint)
            }
        }

    }

    override fun shouldHighlight(): Boolean {
        //显示高亮标记
        return true
    }

    /**
     * The values are 12dp on the left and right, 0dp on top and 20dp on the bottom, converted to
     * pixels at each call.
     */
    override fun getOffsets(): FloatArray {
        val left = DensityUtils.dp2pxF(getContext(), 12f)
        val top = DensityUtils.dp2pxF(getContext(), 0f)
        val right = DensityUtils.dp2pxF(getContext(), 12f)
        val bottom = DensityUtils.dp2pxF(getContext(), 20f)
        return floatArrayOf(left, top, right, bottom)
    }

    /**
     * setChartView links the marker to this chart before it is returned.
     */
    override fun createMarkerView(context: Context): IMarker? {
        return JSMKlineMarkView(context).also {
            it.setChartView(this)
        }
    }
}
