package com.brisazo.elderwand.quote.similarKline;

import com.lorneza.data.Stock;

/**
 * Posted on the EventBus when a stock is picked for the similar K-line search; triggerCode tells
 * which entry started the search.
 */
public class SimilarStockEvent {
    public final Stock stock;
    public final String triggerCode;

    public SimilarStockEvent(Stock stock, String triggerCode) {
        this.stock = stock;
        this.triggerCode = triggerCode;
    }
}
