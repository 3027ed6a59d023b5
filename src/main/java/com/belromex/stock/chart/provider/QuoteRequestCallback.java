package com.belromex.stock.chart.provider;

import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QueryType;
import com.belromex.stock.chart.model.QuoteData;

import java.util.List;

/**
 * 报价请求回调接口
 */
public interface QuoteRequestCallback {

    boolean isActive();

    /**
     * True while the screen takes no socket pushes: the quote proxy then fetches newer bars once
     * instead of subscribing, and drops the minute subscription. Screens that say nothing take
     * pushes.
     */
    default boolean isPushDisabled() {
        return false;
    }

    void onRefreshRequested();

    /**
     * Called when a request errors; the same parameters identify which load failed.
     */
    void onLoadFailed(String categoryId, LineType lineType, QueryType queryType, FQType fqType);

    /**
     * The list may be null; a NORMAL delivery triggers a follow-up FUTURE request in the base
     * provider.
     */
    void onQuoteDataReceived(List<QuoteData> list, String categoryId, LineType lineType, QueryType queryType, FQType fqType);

    void onCacheCleared(String categoryId, LineType lineType, FQType fqType);
}
