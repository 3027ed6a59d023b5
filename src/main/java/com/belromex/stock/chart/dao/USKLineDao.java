/*
 * Persists candle rows of USKLineData with the same ActiveAndroid query pattern used for the other
 * markets. Rows hang off a KLineInfo via _info and are filtered by an adjustment type unless it is
 * negative. saveOrUpdate matches on info id, trade date in milliseconds and fqType, updating a hit
 * and inserting otherwise.
 */
package com.belromex.stock.chart.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.db.model.USKLineData;
import com.belromex.stock.chart.model.QuoteData;

public class USKLineDao {
    // A negative fqType matches rows of every adjustment type
    private From applyFqFilter(From query, int fqType) {
        if (fqType >= 0)
            return query.where("_fq_type=?", fqType);
        // "1=1" supplies a where clause even without a type filter, so the .and() calls chained
        // after it still apply.
        return query.where("1=1");
    }

    public void deleteByFqType(int fqType) {
        applyFqFilter(new Delete().from(USKLineData.class), fqType).execute();
    }

    public void deleteByInfoAndFqType(long kLineInfoId, int fqType) {
        applyFqFilter(new Delete().from(USKLineData.class), fqType)
                .and("_info=?", kLineInfoId)
                .execute();
    }

    /**
     * With descending trade date order, executeSingle gives the latest candle, or null if the info
     * has none.
     */
    public USKLineData findLatestByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    public USKLineData findByInfoAndTime(long infoId, long timeMillis, int fqType) {
        return applyFqFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", timeMillis)
                .executeSingle();
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(USKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    /**
     * A null quote returns null and saves nothing; otherwise the row is tied to kLineInfo before
     * save.
     */
    public USKLineData insert(QuoteData quoteData, KLineInfo kLineInfo) {
        if (quoteData != null) {
            USKLineData data = USKLineData.fromQuote(quoteData);
            data.info = kLineInfo;
            data.save();
            return data;
        }
        return null;
    }

    /**
     * Funnelling writes through here avoids duplicate rows per info, date and fqType; quoteData
     * and kLineInfo must be non-null, since update reads them.
     */
    public USKLineData saveOrUpdate(QuoteData quoteData, KLineInfo kLineInfo) {
        USKLineData data = update(quoteData, kLineInfo);
        if (data == null) {
            return insert(quoteData, kLineInfo);
        }
        return data;
    }

    /**
     * Returns null when no row shares this quote's info, trade date and fqType; otherwise it
     * returns the saved row.
     */
    public USKLineData update(QuoteData quoteData, KLineInfo kLineInfo) {
        USKLineData saved = findByInfoAndTime(kLineInfo.getId(), quoteData.tradeDate.getMillis(), quoteData.fqType);
        if (saved != null) {
            saved.updateFromQuote(quoteData);
            saved.save();
        }
        return saved;
    }
}
