/*
 * Formats chart values as numbers with grouped thousands and a fixed count of decimals, followed
 * by a percent sign, for both axis labels and data labels.
 */
package com.brisazo.elderwand.quote.chart.formatter

import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.ViewPortHandler
import java.text.DecimalFormat

/**
 * The pattern from decimalFormat goes to the library base class, which exposes it as mFormat.
 */
open class PercentFormatter(digits:Int):PercentFormatter(decimalFormat(digits)) {
    override fun getFormattedValue(value:Float, axis:AxisBase?):String {
        return "${mFormat.format(value)}%"
    }

    override fun getFormattedValue(value:Float, entry:Entry?, dataSetIndex:Int, viewPortHandler:ViewPortHandler?):String {
        return "${mFormat.format(value)}%"
    }
}

// Grouped thousands and exactly `digits` decimals, e.g. 2 digits formats 1234.5 as "1,234.50".
private fun decimalFormat(digits: Int): DecimalFormat =
    DecimalFormat(if (digits > 0) "###,###,##0." + "0".repeat(digits) else "###,###,##0")
