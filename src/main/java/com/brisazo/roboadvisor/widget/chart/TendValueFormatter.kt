/*
 * Labels each bar with the text in its entry's TendValue.value rather than the plotted number, and
 * with "0" when the entry carries no TendValue.
 */
package com.brisazo.roboadvisor.widget.chart

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.brisazo.roboadvisor.data.TendValue

internal object TendValueFormatter : IValueFormatter {
  override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
    return (entry?.data as? TendValue)?.value ?: return "0"
  }
}
