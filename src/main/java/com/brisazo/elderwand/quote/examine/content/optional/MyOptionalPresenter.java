/*
 * Loads the stored watchlist each time the lazy fragment becomes visible and tells its view either
 * to show those stocks or to show the empty state.
 */
package com.brisazo.elderwand.quote.examine.content.optional;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.belromex.appframework.LazyFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyOptionalPresenter extends LazyFragmentPresenter<MyOptionalView> {
    public MyOptionalPresenter(MyOptionalView view) {
        super(view);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        List<Stock> stockList = StockWatchlist.getStoredStocks();
        // A null list and an empty list both go to showEmpty; for example, zero stored stocks
        // shows the empty page, not an empty list.
        if (stockList != null && !stockList.isEmpty()) {
            // The cast requires getStoredStocks to return an ArrayList, otherwise it throws
            // ClassCastException.
            getView().showStocks((ArrayList<Stock>) stockList);
        } else {
            getView().showEmpty();
        }
    }
}
