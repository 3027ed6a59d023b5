/*
 * Sets up a combined bar and line chart for AnswerHistorySpecial data. It supplies the chart's
 * offsets, reads each entry's plotted value from its extra data, and formats axis labels with 万
 * and 亿 units. The left axis rounds values in the 万 range to whole units, while the right axis
 * always shows two decimals. Highlighting is on, and the marker bounds check always passes.
 */
package com.brisazo.roboadvisor.widget.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.components.AxisBase
import com.brisazo.roboadvisor.data.AnswerHistorySpecial
import com.brisazo.vision.ktx.DensityUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * bar+line composable chart
 */
class TargetHistoryBarLineChart(
    context: Context,
    attrs: AttributeSet?,
) : BaseBarLineChart(context, attrs) {

    /**
     * "0.##" keeps up to two decimals and drops trailing zeros, so 1.50 prints as "1.5".
     */
    private val integerFormat = DecimalFormat("0.##")
    private val twoDecimalFormat = DecimalFormat("0.00")


    /**
     * Returns 12dp on each side and 20dp at the top and bottom, converted to pixels.
     */
    override fun getDefaultOffsets(): FloatArray {
        val bottom = DensityUtils.dp2pxF(getContext(), 20f)
        return floatArrayOf(
            DensityUtils.dp2pxF(getContext(), 12f),
            DensityUtils.dp2pxF(getContext(), 20f),
            DensityUtils.dp2pxF(getContext(), 12f),
            bottom
        )
    }


    /**
     * The cast assumes every entry's extra data is AnswerHistorySpecial.Data; any other type
     * throws ClassCastException.
     */
    override fun getValue(extraData: Any): Float {
        return (extraData as AnswerHistorySpecial.Data).originValue
    }

    override fun formatLeftLabel(value: Float, axis: AxisBase): String {
        // The sign is split off so the unit suffix follows the magnitude; for example, -1234.5
        // becomes "-1234.5".
        val preSymbol = if (value < 0) "-" else ""
        val absValue = abs(value)
        val line = 10000f
        val lineYi = 1_0000_0000f
        return "$preSymbol" + when {
            absValue < line -> {
                integerFormat.format(absValue)
            }
            absValue < lineYi -> {
                // In the 万 range the quotient goes through a string into BigDecimal and is rounded
                // HALF_UP to a whole number, so 25000 gives 2.5, then 3, then "3万".
                integerFormat.format(
                    BigDecimal((absValue / line).toString()).setScale(0, RoundingMode.HALF_UP).toDouble()
                ) + "万"
            }
            else -> {
                // The 亿 branch is not pre-rounded, so 150000000 gives "1.5亿".
                integerFormat.format(absValue / lineYi) + "亿"
            }
        }
    }

    /**
     * The same thresholds apply, with a fixed two decimals: 500 gives "500.00" and 15000 gives
     * "1.50万".
     */
    override fun formatRightLabel(value: Float, axis: AxisBase): String {
        val preSymbol = if (value < 0) "-" else ""
        val absValue = abs(value)
        val line = 10000f
        val lineYi = 1_0000_0000f
        return "$preSymbol" + when {
            absValue < line -> {
                twoDecimalFormat.format(absValue)
            }
            absValue < lineYi -> {
                twoDecimalFormat.format(absValue / line) + "万"
            }
            else -> {
                twoDecimalFormat.format(absValue / lineYi) + "亿"
            }
        }
    }


    override fun isHighlightEnabled(): Boolean {
        return true
    }


    /**
     * Always reports the marker as in bounds.
     */
    override fun isMarkerInBounds(pts: FloatArray): Boolean {
        return true
    }


}
