package com.lorneza;

import com.lorneza.data.Stock;

/**
 * Price values of a quote row.
 */
public class StockPriceUtils {

    /**
     * The in-session last price (最新价), as StockFormatter.formatLastPrice shows it in mode 0; 0
     * while the stock has no quote yet.
     */
    public static double getLastPrice(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) {
            return 0d;
        }
        return stock.dynaQuotation.lastPrice;
    }
}
