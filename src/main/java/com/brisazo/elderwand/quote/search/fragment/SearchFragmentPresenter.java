/*
 * Feeds SearchFragment. Each time the lazy fragment becomes visible, it requests hot quotations
 * and stored history stocks from SearchDataSource and pushes them to the view. Each load cancels
 * its own previous request first, so at most one request of each kind is live, and stopping the
 * fragment cancels both.
 */
package com.brisazo.elderwand.quote.search.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.belromex.appframework.LazyFragmentPresenter;
import com.belromex.sina.data.Quotation;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchFragmentPresenter extends LazyFragmentPresenter<SearchResultView> {

    private Disposable stocksDisposable;
    private Disposable quotationsDisposable;
    private SearchDataSource dataSource = new SearchDataSource();

    public SearchFragmentPresenter(SearchResultView view) {
        super(view);
    }

    private void loadHotQuotations() {
        disposeIfActive(quotationsDisposable);
        ResultSubscriber<Result<List<Quotation>>> subscriber = new ResultSubscriber<Result<List<Quotation>>>() {
            @Override
            public void onNext(Result<List<Quotation>> result) {
                // Unsuccessful results are dropped and the view gets no call.
                if (result.isSuccess()) {
                    getView().showQuotations(result.data);
                }
            }
        };
        dataSource.fetchHotQuotations()
                .subscribeWith(subscriber);
        quotationsDisposable = (Disposable) subscriber;
    }

    private void loadHistory() {
        disposeIfActive(stocksDisposable);
        ResultSubscriber<List<Stock>> subscriber = new ResultSubscriber<List<Stock>>() {
            @Override
            public void onNext(List<Stock> stocks) {
                // History is passed on without a success check; SearchFragment flags watchlist
                // entries before showing it.
                getView().showStocks(stocks);
            }
        };
        dataSource.loadHistoryStocks()
                .subscribeWith(subscriber);
        stocksDisposable = (Disposable) subscriber;
    }

    private void disposeIfActive(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadHotQuotations();
        loadHistory();
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Stopping cancels both loads; only onVisible starts them again.
        disposeIfActive(quotationsDisposable);
        disposeIfActive(stocksDisposable);
    }
}
