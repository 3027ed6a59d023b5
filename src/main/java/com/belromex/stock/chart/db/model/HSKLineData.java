/*
 * Maps one stored candlestick bar in the HS table to and from the QuoteData objects the charts
 * use. Rows are created by fromQuote or refreshed in place by updateFromQuote, both through the
 * shared copyFromQuote. They are read back through toQuoteData or toQuoteDataList. Dates are
 * stored as epoch milliseconds, with 0 for a missing date. The info link to the owning KLineInfo
 * row is never set by these conversions, so the caller has to assign it before saving, or
 * KLineInfo's queries will not find the bar.
 */
package com.belromex.stock.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.belromex.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_hs_kline_data")
public class HSKLineData extends Model {
    @Column(name = "_open")public float open;
    @Column(name = "_trade_date")public long tradeDate;
    @Column(name = "_high")public float high;
    @Column(name = "_low")public float low;
    @Column(name = "_close")public float close;
    @Column(name = "_hfq_close")public float hfqClose;
    @Column(name = "_status")public boolean status;
    @Column(name = "_avg")public float avg;
    @Column(name = "_volume")public double volume;
    /**
     * All adjustment types live in this one table; this column separates them, and counts, deletes
     * and queries all filter on it.
     */
    @Column(name = "_fq_type")public int fqType;
    @Column(name = "_bs")public String buySellFlag;
    /**
     * Stored as the id of the related KLineInfo row, which queryHSKLineData matches with
     * "_info=?".
     */
    @Column(name = "_info")public KLineInfo info;

    /**
     * Returns null for a null quote, so a caller looping over quotes must skip null results.
     */
    public static HSKLineData fromQuote(QuoteData quote) {
        if (quote != null) {
            HSKLineData data = new HSKLineData();
            copyFromQuote(data, quote);
            return data;
        }
        return null;
    }

    /**
     * Ignores a null quote and keeps the current values; it does not reset the row.
     */
    public void updateFromQuote(QuoteData quote) {
        if (quote == null) {return;}
        copyFromQuote(this, quote);
    }

    private static void copyFromQuote(HSKLineData data, QuoteData quote) {
        data.open = quote.open;
        // Null becomes 0 here, and toQuoteData treats 0 as "no date". A quote dated exactly at
        // epoch millisecond 0 therefore round-trips to a null date.
        if (quote.tradeDate != null) {
            data.tradeDate = quote.tradeDate.getMillis();
        } else {
            data.tradeDate = 0;
        }
        data.high = quote.high;
        data.low = quote.low;
        data.hfqClose = quote.hfqClose;
        data.close = quote.close;
        data.status = quote.status;
        data.avg = quote.avg;
        data.volume = quote.volume;
        data.fqType = quote.fqType;
        data.buySellFlag = quote.bs;
    }

    /**
     * Null in gives null out, and an empty list gives an empty list. Input order is kept, so
     * oldest-first query results stay oldest-first.
     */
    public static ArrayList<QuoteData> toQuoteDataList(List<HSKLineData> data) {
        if (data != null) {
            ArrayList<QuoteData> list = new ArrayList<>();
            for (HSKLineData item : data) {
                list.add(item.toQuoteData());
            }
            return list;
        }
        return null;
    }

    /**
     * Always a new QuoteData. The info link is dropped, and tradeDate stays unset when the stored
     * value is 0.
     */
    public QuoteData toQuoteData() {
        QuoteData data = new QuoteData();
        data.open = open;
        if (tradeDate != 0) {
            data.tradeDate = new DateTime(tradeDate);
        }
        data.high = high;
        data.low = low;
        data.close = close;
        data.hfqClose = hfqClose;
        data.status = status;
        data.avg = avg;
        data.volume = volume;
        data.fqType = fqType;
        data.bs = buySellFlag;
        return data;
    }
}
