/*
 * Turns right-axis turnover values into amount strings through StockFormatter, giving an empty
 * label for NaN or infinite values.
 */
package com.brisazo.elderwand.quote.chart

import com.lorneza.StockFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

internal object RightAxisFormatter : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return try {
            if (value.isInfinite() || value.isNaN()) {
                return ""
            }
            StockFormatter.formatAmount(value.toDouble())
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }
}
