/*
 * Single-method predicate deciding whether a given Stock passes, implemented by
 * OverseasStockFilter.
 */
package com.lorneza.socketprovider.filter;

import com.lorneza.data.Stock;

public interface StockFilter {
    boolean matches(Stock stock);
}
