package com.lorneza.socketprovider.event;

import com.lorneza.data.Stock;

/**
 * Posted on the EventBus when a quote of a stock changed. type says which part: 1 dynamic quote,
 * 2 statistics, 3 static data, 4 trading status, 5 fund flow, 6 pre/post market, 7 base price,
 * 8 sector list (as the quote listeners post them).
 */
public class StockEvent {
    public final Stock stock;
    public final int type;

    public StockEvent(Stock stock, int type) {
        this.stock = stock;
        this.type = type;
    }
}
