/*
 * Formats x-axis entries as yyyy-MM-dd trade dates taken from each entry's data, which must be a
 * QuoteData for the cast to succeed.
 */
package com.brisazo.elderwand.quote.chart

import com.github.mikephil.charting.formatter.IAxisEntryFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.belromex.stock.chart.model.QuoteData

object DateValueFormatter : IAxisEntryFormatter {
    override fun getFormattedValue(entry: Entry?, axis: AxisBase?): String {
        val quoteEntity = entry?.data as QuoteData
        return quoteEntity.tradeDate.toString("yyyy-MM-dd")
    }
}
