package com.lorneza.data.result;

import com.lorneza.data.Stock;

/**
 * The answer of quotes/stock/get_info: the stock the symbol names.
 */
public class StockInfoResult {

    public Stock stock;
}
