package com.brisazo.elderwand.quote.search;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.SearchResult;

import g.b.f_2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import j.g0;

/**
 * Each call returns a stream that does its work on g.b.j0.a.c() and delivers results on the
 * Android main thread.
 */
public class SearchRemoteSource {
    public f_2<SearchResult> searchStocks(String token, String content) {
        return ServiceProvider.getTradeService().search(token, content)
                .O(g.b.j0.a.c())
                .x(AndroidSchedulers.mainThread());
    }

    public f_2<g0> fetchSuggestions(String content) {
        // The arguments 11 and "suggestdata" are passed to getSuggestions as they are.
        return ServiceProvider.getSinaSuggestService().getSuggestions(11, "suggestdata", content)
                .O(g.b.j0.a.c())
                .x(AndroidSchedulers.mainThread());
    }
}
