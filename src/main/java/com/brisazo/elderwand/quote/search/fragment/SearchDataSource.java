/*
 * Supplies the two data streams behind the search screen: hot quotations fetched from the news
 * service, and the locally stored search history. The network stream does its work on the IO
 * scheduler and delivers on the Android main thread. The history stream emits the stored list
 * once.
 */
package com.brisazo.elderwand.quote.search.fragment;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.support.tracking.SearchHistory;
import com.belromex.sina.data.Quotation;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SearchDataSource {

    public Flowable<Result<List<Quotation>>> fetchHotQuotations() {
        return ServiceProvider.getNewsService().getHotSearch().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<List<Stock>> loadHistoryStocks() {
        // No subscribeOn is applied, so SearchHistory.getHistory runs synchronously on whichever
        // thread subscribes.
        return Flowable.create(emitter -> emitter.onNext(SearchHistory.getHistory(QuoteManager.getAppContext())), io.reactivex.BackpressureStrategy.BUFFER);
    }
}
