/*
 * Static helpers for the quote detail screens. formatAmount picks a unit suffix and a decimal
 * count from the size of an amount, and the two index colour helpers map an index's change from
 * the previous close to a rise or fall colour through StockFormatter.
 */
package com.brisazo.elderwand.quote.detail;

import com.lorneza.StockFormatter;
import com.brisazo.elderwand.quote.QuoteManager;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.USIndex;

public class QuoteFormat {

    /**
     * Uses three bands: below 10,000 with no unit, below 100,000,000 divided by 10,000 with 万, and
     * above that divided by 100,000,000 with two decimals and 亿. In the first two bands larger
     * values get fewer decimals: 5,000 gets 0, 500 gets 1 and 50 gets 2, while 2,500,000 becomes
     * 250 with 1 decimal plus 万. The argument is unboxed, so it must not be null.
     */
    public static String formatAmount(Double amount) {
        String rs = "0";

        if (amount == 0) {
            return rs;
        }

        if (amount < 10000) {
            rs = ((int) (amount / 1000)) != 0
                    ? (StockFormatter.formatNumber(amount, true, 0))
                    : ((int) (amount / 100)) != 0
                    ? (StockFormatter.formatNumber(amount, true, 1))
                    : (StockFormatter.formatNumber(amount, true, 2));
        } else {
            if (amount < 100000000) {
                rs = ((int) (amount / (10000 * 1000))) != 0
                        ? (StockFormatter.formatNumber(amount / 10000, true, 0) +
                        "万")
                        : ((int) (amount / (10000 * 100))) != 0
                        ? (StockFormatter.formatNumber(amount / 10000, true, 1) +
                        "万")
                        : (StockFormatter.formatNumber(amount / 10000, true, 2) +
                        "万");
            } else {
                rs = StockFormatter.formatNumber(amount / 100000000, true, 2) +
                        "亿";
            }
        }
        return rs;
    }

    /**
     * A non-positive price counts as no quote and gets the zero-change colour; otherwise the sign
     * of price minus preClose picks the colour. getUSIndexColor applies the same rule to US
     * indices.
     */
    public static int getHKIndexColor(HKIndex startHKIndex) {
        if (startHKIndex.price > 0) {
            return StockFormatter.getStatColor(QuoteManager.getAppContext(),
                    (float) (startHKIndex.price - startHKIndex.preClose));
        } else {
            return StockFormatter.getStatColor(QuoteManager.getAppContext(),
                    0.0F);
        }
    }

    public static int getUSIndexColor(USIndex startUSIndex) {
        if (startUSIndex.price > 0) {
            return StockFormatter.getStatColor(QuoteManager.getAppContext(),
                    (float) (startUSIndex.price - startUSIndex.preClose));
        } else {
            return StockFormatter.getStatColor(QuoteManager.getAppContext(),
                    0.0F);
        }
    }
}
