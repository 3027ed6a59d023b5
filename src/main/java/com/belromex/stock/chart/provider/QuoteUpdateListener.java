/*
 * Receives each real-time quote together with the id of its instrument.
 */
package com.belromex.stock.chart.provider;

import com.belromex.stock.chart.model.QuoteData;

/**
 * 行情实时更新监听器
 */
public interface QuoteUpdateListener {

    void onQuoteUpdated(String categoryId, QuoteData quoteData);
}
