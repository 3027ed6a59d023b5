/*
 * Wraps a market-filtered list from StockWatchlist in a one-item Flowable, and replaces that
 * watchlist with a caller's list on save. Because Flowable.just takes an already computed value,
 * the filter runs when queryByMarket is called, not when the Flowable is subscribed.
 */
package com.brisazo.elderwand.quote.optional;

import android.content.Context;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist.MarketFilter;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Supplies the stock watchlist to callers as a Flowable, filtered by market code.
 */
public class OptionalStockProvider {

    /**
     * The key is compared with TextUtils.equals against the HK, US and HS codes in that order; a
     * key matching none of them gets the ALL list.
     */
    public Flowable<List<Stock>> queryByMarket(String key) {

        if (TextUtils.equals(key, MarketFilter.HK.code)) {
            return Flowable.just(StockWatchlist.filterByMarket(MarketFilter.HK));
        } else if (TextUtils.equals(key, MarketFilter.US.code)) {
            return Flowable.just(StockWatchlist.filterByMarket(MarketFilter.US));
        } else if (TextUtils.equals(key, MarketFilter.HS.code)) {
            return Flowable.just(StockWatchlist.filterByMarket(MarketFilter.HS));
        }

        return Flowable.just(StockWatchlist.filterByMarket(MarketFilter.ALL));
    }

    public void saveStocks(Context context, List<Stock> stocks) {
        // The context argument is not read; the whole watchlist is replaced by the given list.
        StockWatchlist.replaceAllStocks(stocks);
    }


}
