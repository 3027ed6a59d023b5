/*
 * Runs the stock search for SearchActivity. search cancels any request still running, fetches
 * SearchData on the io scheduler, merges its lists on the main thread and reports the outcome to
 * the SearchView. Only the latest request is kept in disposable, and onDestroy cancels it so no
 * callback reaches a destroyed view.
 */
package com.brisazo.elderwand.quote.search;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.SearchData;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QActivityPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends QActivityPresenter<SearchView> {
    private Disposable disposable;
    public SearchPresenter(SearchView view) {
        super(view);
    }

    // Appends A-share results not already in gStock, then the pStock results
    private List<Stock> mergeSearchResults(SearchData data) {
        List<Stock> stocks = new ArrayList<>();
        if (data.gStock != null && !data.gStock.isEmpty()) {
            // Keys are lower-cased market codes, so "SH600000" and "sh600000" count as one stock.
            // The map holds only the gStock entries present before the loop.
            HashMap<String, Stock> local = toStockMap(data.gStock);
            if (data.aStock != null && !data.aStock.isEmpty()) {
                for (SearchData.AStock aStock : data.aStock) {
                    Stock stock = SearchData.toStock(aStock);
                    // For example, with gStock [SH600000] and aStock codes [sh600000, sz000001],
                    // the first A-share matches key "sh600000" and is skipped, while the second is
                    // appended.
                    if (!local.containsKey(stock.getMarketCode().toLowerCase())) {
                        // Appends to the response's own gStock list, so the SearchData object is
                        // changed in place.
                        data.gStock.add(stock);
                    }
                }
            }
            stocks.addAll(data.gStock);
        } else {
            // With no gStock entries, the A-share list is converted as it is, with no code
            // matching.
            stocks.addAll(SearchData.toStocks(data.aStock));
        }
        // pStock results always go last and are not checked against the earlier entries.
        if (data.pStock != null && !data.pStock.isEmpty()) {
            stocks.addAll(data.pStock);
        }
        return stocks;
    }

    private HashMap<String, Stock> toStockMap(List<Stock> stocks) {
        HashMap<String, Stock> stockHashMap = new HashMap<>();
        for (Stock stock : stocks) {
            stockHashMap.put(stock.getMarketCode().toLowerCase(), stock);
        }
        return stockHashMap;
    }

    public void search(String token, String content) {
        // Cancels the previous request so an older, slower response cannot replace the result for
        // newer text.
        disposeIfActive(disposable);
        ResultSubscriber<Result<SearchData>> subscriber = new ResultSubscriber<Result<SearchData>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // Any API failure reaches the view as showError after the base handling.
                getView().showError();
            }

            @Override
            public void onNext(Result<SearchData> result) {
                List<Stock> stocks = mergeSearchResults(result.data);
                // A merged list with no entries is reported as showEmpty rather than as an empty
                // list.
                if (stocks == null || stocks.size() == 0) {
                    getView().showEmpty();
                } else {
                    getView().showStocks(stocks);
                }
            }
        };
        ServiceProvider.getXltgStockService().searchStock(content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        // Keeps the subscriber as the handle that the next search or onDestroy cancels.
        disposable = (Disposable) subscriber;
    }

    /**
     * A null handle means no request has started yet; an already disposed one is left alone.
     */
    public void disposeIfActive(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        disposeIfActive(disposable);
    }
}
