package com.lorneza;

import com.lorneza.data.Stock;

/**
 * Price arithmetic on a stock's quotation.
 */
public final class StockCalculator {

    private StockCalculator() {
    }

    /**
     * The intraday change: last price minus the previous baseline (see
     * {@link StockFormatter#getPreBaseline}); 0 when there is no quotation, no last price or no
     * baseline.
     */
    public static double calculateChange(Stock stock) {
        double preBaseline = StockFormatter.getPreBaseline(stock);
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || preBaseline <= 0 || stock.dynaQuotation.lastPrice <= 0) {
            return 0;
        }
        return stock.dynaQuotation.lastPrice - preBaseline;
    }
}
