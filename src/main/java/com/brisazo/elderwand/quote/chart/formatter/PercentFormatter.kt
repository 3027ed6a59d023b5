package com.brisazo.elderwand.quote.chart.formatter

import com.github.mikephil.charting.c.h_2
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.h.j_2

/**
 * Appends a percent sign to the number formatted by the inherited formatter, so digits controls
 * the decimals.
 */
open class PercentFormatter(digits:Int):h_2(digits) {
    override fun a(value:Float, axis:com.github.mikephil.charting.components.a?):String {
        return "${a.format(value)}%"
    }

    /**
     * Same output as the axis variant, so value labels and axis labels read alike.
     */
    override fun b(value:Float, entry:Entry?, dataSetIndex:Int, viewPortHandler:j_2?):String {
        return "${a.format(value)}%"
    }
}
