/*
 * Builds Stock objects from several quotation and index types, and answers simple questions about
 * a stock's market and status. Each converter copies its own set of fields. fromQuotation and
 * fromLongQuotation upper-case the market and set isFromSina, and fromQuotationInfo upper-cases
 * the market too. The index converters fix the market to US or HK.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.belromex.sina.data.HKIndex;
import com.belromex.sina.data.LongQuotation;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.data.QuotationInfo;
import com.belromex.sina.data.USIndex;

public class StockConverter2 {

    /**
     * origin.market must be non-null because it is upper-cased. Setting isFromSina makes
     * isIndexStock report this stock as an index.
     */
    public static Stock fromQuotation(Quotation origin) {
        Stock result = new Stock();
        result.name = origin.name;
        result.market = origin.market.toUpperCase();
        result.symbol = origin.code;
        result.isFromSina = true;
        result.isTop = origin.isTop;
        return result;
    }

    /**
     * Keeps the market's original case and copies exchange and ei, but does not set isFromSina,
     * unlike fromQuotation.
     */
    public static Stock fromQuotationDetail(Quotation origin) {
        Stock stock = new Stock();
        stock.name = origin.name;
        stock.symbol = origin.code;
        stock.market = origin.market;
        stock.exchange = origin.exchange;
        stock.isTop = origin.isTop;
        stock.ei = origin.ei;
        return stock;
    }

    /**
     * A stock counts as an index if it has no exchange, if its market code contains sh000 or sz399
     * in any case, or if it came from Sina. The checks run in that order. For example, a market
     * code such as "SZ399001" lowercases and matches.
     */
    public static boolean isIndexStock(Stock stock) {
        if (Strings.isNullOrEmpty(stock.exchange))
            return true;
        if (stock.getMarketCode().toLowerCase().contains("sh000")
                || stock.getMarketCode().toLowerCase().contains("sz399"))
            return true;
        if (stock.isFromSina)
            return true;
        return false;
    }

    /**
     * Compares the market ignoring case; a null market gives false.
     */
    public static boolean isShMarket(Stock stock) {
        return "SH".equalsIgnoreCase(stock.market);
    }

    public static boolean isSzMarket(Stock stock) {
        return "SZ".equalsIgnoreCase(stock.market);
    }

    /**
     * Returns a boxed Boolean that is true only for status 6 or 21.
     */
    public static Boolean isSpecialStatus(Stock stock) {
        if (stock.status == 6 || stock.status == 21) {
            return true;
        }
        return false;
    }

    public static Stock fromQuotationInfo(QuotationInfo info) {
        // A missing market or code yields a fresh Stock with no fields copied, rather than null.
        if (TextUtils.isEmpty(info.market) || TextUtils.isEmpty(info.code)) {
            return new Stock();
        }
        Stock stock = new Stock();
        stock.market = info.market.toUpperCase();
        stock.symbol = info.code;
        return stock;
    }

    /**
     * Copies name, code and exchange; the market is always "US".
     */
    public static Stock fromUsIndex(USIndex index) {
        Stock stock = new Stock();
        stock.name = index.name;
        stock.market = "US";
        stock.symbol = index.code;
        stock.exchange = index.exchange;
        return stock;
    }

    public static Stock fromHkIndex(HKIndex index) {
        Stock stock = new Stock();
        stock.name = index.name;
        stock.market = "HK";
        stock.symbol = index.code;
        stock.exchange = index.exchange;
        return stock;
    }

    /**
     * Maps a LongQuotation field for field as fromQuotation does, with the same non-null market
     * requirement.
     */
    public static Stock fromLongQuotation(LongQuotation origin) {
        Stock result = new Stock();
        result.name = origin.name;
        result.market = origin.market.toUpperCase();
        result.symbol = origin.code;
        result.isFromSina = true;
        result.isTop = origin.isTop;
        return result;
    }
}
