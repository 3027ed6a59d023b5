/*
 * Turns an x value into a label by truncating it to an index into the axis's stored labels, so 2.7
 * reads index 2. Missing labels or an out-of-range index give an empty string.
 */
package com.brisazo.roboadvisor.widget.chart

import com.github.mikephil.charting.components.XAxis

internal class XAxisLabelFormatter(private val xAxis: XAxis) : com.github.mikephil.charting.formatter.IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: com.github.mikephil.charting.components.AxisBase?): String {
        val labels = xAxis.getValues()
        if (labels != null) {
            val intValue = value.toInt()
            val maybe = labels.getOrNull(intValue)
            if (maybe != null) {
                return maybe
            }
        }
        return ""
    }
}
