package com.brisazo.elderwand.quote.chart.formatter

import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Appends a percent sign to the number formatted by the inherited formatter, so digits controls
 * the decimals.
 */
open class PercentFormatter(digits:Int):PercentFormatter(digits) {
    override fun a(value:Float, axis:com.github.mikephil.charting.components.AxisBase?):String {
        return "${a.format(value)}%"
    }

    /**
     * Same output as the axis variant, so value labels and axis labels read alike.
     */
    override fun b(value:Float, entry:Entry?, dataSetIndex:Int, viewPortHandler:ViewPortHandler?):String {
        return "${a.format(value)}%"
    }
}
