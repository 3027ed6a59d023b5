/*
 * Wraps two remote calls as Flowable streams. searchStocks sends a token and the search text to
 * the trade service. fetchSuggestions sends the text with the fixed arguments 11 and "suggestdata"
 * to the suggest service and returns the raw ResponseBody. Nothing here subscribes or disposes;
 * callers own the subscription.
 */
package com.brisazo.elderwand.quote.search;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.SearchResult;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

/**
 * Each call returns a stream that does its work on io.reactivex.schedulers.Schedulers.io() and delivers results on the
 * Android main thread.
 */
public class SearchRemoteSource {
    public Flowable<SearchResult> searchStocks(String token, String content) {
        return ServiceProvider.getTradeService().search(token, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<ResponseBody> fetchSuggestions(String content) {
        return ServiceProvider.getSinaSuggestService().searchSuggest(11, "suggestdata", content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
