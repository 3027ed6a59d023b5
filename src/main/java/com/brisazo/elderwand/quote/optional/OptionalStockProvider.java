package com.brisazo.elderwand.quote.optional;

import android.content.Context;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist.MarketFilter;

import reactive.core.Single;

import java.util.List;

/**
 * Supplies the stock watchlist to callers as a Single, filtered by market code.
 */
public class OptionalStockProvider {

    /**
     * An unmatched key, including null or empty, falls back to the ALL filter, so the result
     * always comes from the watchlist and never errors.
     */
    public Single<List<Stock>> queryByMarket(String key) {

        if (TextUtils.equals(key, MarketFilter.HK.code)) {
            return Single.just(StockWatchlist.getStocksByFilter(MarketFilter.HK));
        } else if (TextUtils.equals(key, MarketFilter.US.code)) {
            return Single.just(StockWatchlist.getStocksByFilter(MarketFilter.US));
        } else if (TextUtils.equals(key, MarketFilter.HS.code)) {
            return Single.just(StockWatchlist.getStocksByFilter(MarketFilter.HS));
        }

        return Single.just(StockWatchlist.getStocksByFilter(MarketFilter.ALL));
    }

    /**
     * The context is not used; the given list replaces the whole watchlist rather than being
     * merged into it.
     */
    public void saveStocks(Context context, List<Stock> stocks) {
        StockWatchlist.replaceAllStocks(stocks);
    }


}
