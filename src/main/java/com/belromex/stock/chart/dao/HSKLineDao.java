/*
 * Persists candle rows of HSKLineData through ActiveAndroid queries keyed by the owning KLineInfo
 * id, the trade date and an optional adjustment-type filter. Writes go through saveOrUpdate, which
 * tries update and falls back to insert. deleteOutdated uses findLatestByInfo to drop the newest
 * stored candle, so a fresh batch can rewrite it through saveOrUpdate.
 */
package com.belromex.stock.chart.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.lorneza.socketprovider.LogUtil;
import com.belromex.stock.chart.db.model.HSKLineData;
import com.belromex.stock.chart.db.model.KLineInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.List;

public class HSKLineDao {
    // A negative fqType matches rows of every adjustment type
    private From applyFqFilter(From query, int fqType) {
        // "1=1" keeps a where clause present, so the .and() calls chained by callers stay valid.
        if (fqType > -1)
            return query.where("_fq_type=?", fqType);
        else
            return query.where("1=1");
    }

    public void deleteByFqType(int fqType) {
        applyFqFilter(new Delete().from(HSKLineData.class), fqType).execute();
    }

    public void deleteByInfoAndFqType(long kLineInfoId, int fqType) {
        applyFqFilter(new Delete().from(HSKLineData.class), fqType)
                .and("_info=?", kLineInfoId)
                .execute();
    }

    /**
     * Descending trade date order makes executeSingle yield the most recent candle, or null when
     * none match.
     */
    public HSKLineData findLatestByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .orderBy("_trade_date desc")
                .executeSingle();
    }

    /**
     * A null or empty list deletes nothing, and so does a missing stored row; otherwise only the
     * newest row for this info and fqType is removed, matched on its exact trade date.
     */
    public void deleteOutdated(KLineInfo info, FQType fqType, List<QuoteData> quoteDatas) {
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            HSKLineData data = findLatestByInfo(info.getId(), fqType.getValue());
            if (data != null)
                applyFqFilter(new Delete().from(HSKLineData.class), fqType.getValue())
                        .and("_info=?", info.getId())
                        .and("_trade_date=?", data.tradeDate)
                        .execute();
        }
    }

    /**
     * The fqType is logged before the query so that lookups can be followed in the log output.
     */
    public HSKLineData findByInfoAndTime(long infoId, long timeMillis, int fqType) {
        LogUtil.log("HSKLineDataDao", "getByFkAndTime,fqType:" + fqType);
        return applyFqFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .and("_trade_date=?", timeMillis)
                .executeSingle();
    }

    public int countByInfo(long infoId, int fqType) {
        return applyFqFilter(new Select().from(HSKLineData.class), fqType)
                .and("_info=?", infoId)
                .count();
    }

    /**
     * A null quote returns null without a write; otherwise the row is attached to stkInfo and then
     * saved.
     */
    public HSKLineData insert(QuoteData quoteData, KLineInfo stkInfo) {
        if (quoteData != null) {
            HSKLineData data = HSKLineData.fromQuote(quoteData);
            data.info = stkInfo;
            data.save();
            return data;
        }
        return null;
    }

    /**
     * Keeps one row per info, trade date and fqType; quoteData and kLineInfo must be non-null
     * because update dereferences both.
     */
    public HSKLineData saveOrUpdate(QuoteData quoteData, KLineInfo kLineInfo) {
        HSKLineData data = update(quoteData, kLineInfo);
        if (data == null) {
            return insert(quoteData, kLineInfo);
        }
        return data;
    }

    /**
     * The match uses the quote's own fqType, so the same date under another adjustment type is
     * left untouched and yields null here.
     */
    public HSKLineData update(QuoteData quoteData, KLineInfo info) {
        HSKLineData saved = findByInfoAndTime(info.getId(), quoteData.tradeDate.getMillis(), quoteData.fqType);
        if (saved != null) {
            saved.updateFromQuote(quoteData);
            saved.save();
        }
        return saved;
    }
}
