/*
 * Holds the working copy of the watchlist for the settings screen. It loads the list once from
 * OptionalStockProvider on a background thread, applies deletions and pin toggles in memory, and
 * pushes each result back to the activity through showStocks. Nothing is persisted until
 * saveStocks is called with the list the view hands over.
 */
package com.brisazo.elderwand.quote.setting;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.QActivityPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.optional.OptionalStockProvider;
import com.brisazo.elderwand.quote.optional.StockComparators;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

public class OptionalStockSettingPresenter extends QActivityPresenter<OptionalStockSettingActivity> {
    private final Context context;
    private OptionalStockProvider repository;
    /**
     * Set on the first load; later resumes still query, but their results are dropped so that
     * edits on screen are not replaced by stored data.
     */
    private boolean dataLoaded;
    /**
     * The list passed to showStocks; removeStocks and toggleTop change it in place and pass it
     * again.
     */
    public List<Stock> stocks;

    public OptionalStockSettingPresenter(Context applicationContext, OptionalStockSettingActivity v) {
        super(v);
        context = applicationContext;
        repository = new OptionalStockProvider();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        loadStocks(); // 同步自选股数据
    }

    /**
     * Queries all markets on the io scheduler and delivers on the main thread, since onNext
     * touches the view.
     */
    public void loadStocks() {
        repository.queryByMarket(StockWatchlist.MarketFilter.ALL.code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> data) {
                        if (dataLoaded) return;
                        dataLoaded = true;
                        stocks = data;
                        getView().showStocks(stocks);
                    }
                });
    }

    public void removeStocks(List<Stock> uiMarkedStocks) {
        // Removal matches by Stock equality, so every entry equal to a marked one is dropped.
        stocks.removeAll(uiMarkedStocks);
        getView().showStocks(stocks);
    }

    /**
     * Unpinning only clears the flag at pos; pinning also moves the stock to index 0 before the
     * sort, and because Collections.sort is stable the newly pinned stock stays ahead of any
     * others the comparator ranks equal. Example: pinning pos 3 removes index 3 and inserts the
     * stock at 0.
     */
    public void toggleTop(Stock stock, int pos) {
        boolean newTop = !stock.isTop;
        if (!newTop) {
            stocks.get(pos).isTop = false;
        } else {
            stocks.get(pos).isTop = true;
            stocks.remove(pos);
            stocks.add(0, stock);
        }
        Collections.sort(stocks, new StockComparators.TopComparator());
        getView().showStocks(stocks);
    }

    /**
     * Persists the given list in its order, using the application context; the stocks field is not
     * used here.
     */
    public void saveStocks(List<Stock> stocks) {
        repository.saveStocks(context, stocks);
    }
}
