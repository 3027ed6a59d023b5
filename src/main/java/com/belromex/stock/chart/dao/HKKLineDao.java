/*
 * Persists candle rows of HKKLineData through ActiveAndroid query builders. Each row links to a
 * KLineInfo through the _info column and is optionally narrowed by adjustment type through
 * applyFqFilter. saveOrUpdate first tries update, which matches on info id, trade date in
 * milliseconds and fqType, and inserts only when nothing matches.
 */
package com.belromex.stock.chart.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.belromex.stock.chart.db.model.HKKLineData;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.model.QuoteData;

public class HKKLineDao {
    // A negative fqType matches rows of every adjustment type
    private From applyFqFilter(From query, int fqType) {
        if (fqType >= 0)
            return query.where("_fq_type=?", fqType);
        // "1=1" still opens a where clause, so callers can chain their .and() conditions in both
        // branches.
        return query.where("1=1");
    }

    public void deleteByFqType(int fqType) {
        applyFqFilter(new Delete().from(HKKLineData.class), fqType).execute();
    }

    public void deleteByInfoAndFqType(long kLineInfoId, int fqType) {
        applyFqFilter(new Delete().from(HKKLineData.class), fqType)
                .and("_info=?", kLineInfoId)
                .execute();
    }

    /**
     * Sorting by descending trade date makes executeSingle return the newest row, or null when no
     * row matches.
     */
    public HKKLineData findLatestByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    public HKKLineData findByInfoAndTime(long infoId, long timeMillis, int fqType) {
        return applyFqFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", timeMillis)
                .executeSingle();
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(HKKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    /**
     * A null quote writes nothing and returns null; otherwise the new row is linked to kLineInfo
     * before it is saved.
     */
    public HKKLineData insert(QuoteData quoteData, KLineInfo kLineInfo) {
        if (quoteData != null) {
            HKKLineData data = HKKLineData.fromQuote(quoteData);
            data.info = kLineInfo;
            data.save();
            return data;
        }
        return null;
    }

    /**
     * Routing writes through here keeps one row per info, trade date and fqType; quoteData and
     * kLineInfo must be non-null because update reads them first.
     */
    public HKKLineData saveOrUpdate(QuoteData quoteData, KLineInfo kLineInfo) {
        HKKLineData data = update(quoteData, kLineInfo);
        if (data == null) {
            return insert(quoteData, kLineInfo);
        }
        return data;
    }

    /**
     * Returns the refreshed row, or null when no stored row matches the quote's info, trade date
     * and fqType.
     */
    public HKKLineData update(QuoteData quoteData, KLineInfo kLineInfo) {
        HKKLineData saved = findByInfoAndTime(kLineInfo.getId(), quoteData.tradeDate.getMillis(), quoteData.fqType);
        if (saved != null) {
            saved.updateFromQuote(quoteData);
            saved.save();
        }
        return saved;
    }
}
