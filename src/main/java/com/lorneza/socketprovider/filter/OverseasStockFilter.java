/*
 * Matches a stock only when isAStock is false and at least one of its HK or US exchange or index
 * checks is true.
 */
package com.lorneza.socketprovider.filter;

import com.lorneza.data.Stock;

public class OverseasStockFilter  implements StockFilter {

    @Override
    public boolean matches(Stock instrument) {
        return !instrument.isAStock() && (instrument.isHkExchange()
                || instrument.isUsExchange()
                || instrument.isHKIndex()
                || instrument.isUSIndex());
    }
}
