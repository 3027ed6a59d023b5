/*
 * Formats an axis entry as its quote's trade date in yyyy-MM-dd form. Each entry's data must be a
 * QuoteData, as BaseKlineChart sets it, or the cast throws.
 */
package com.brisazo.roboadvisor.widget.chart

import com.github.mikephil.charting.data.Entry
import com.belromex.stock.chart.model.QuoteData

internal object EntryDateFormatter : com.github.mikephil.charting.formatter.IAxisEntryFormatter {
    override fun getFormattedValue(entry: Entry, axis: com.github.mikephil.charting.components.AxisBase): String {
        val data = entry.data
        return (data as QuoteData).tradeDate.toString("yyyy-MM-dd")
    }
}
