/*
 * Formats the DZJYTrend attached to an entry as a yyyy-MM-dd date, reading tradedate as epoch
 * seconds, and returns an empty string when the entry has no data.
 */
package com.brisazo.elderwand.quote.chart

import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IAxisEntryFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import org.joda.time.LocalDateTime

internal object TrendDateFormatter : IAxisEntryFormatter {
    override fun getFormattedValue(entry: Entry, axis: AxisBase?): String {
        // The cast allows null, but attached data of any other type throws ClassCastException.
        val point = entry.data as DZJYTrend?
        point?.let {
            return LocalDateTime(it.tradedate * 1000).toString("yyyy-MM-dd")
        }

        return ""
    }
}
