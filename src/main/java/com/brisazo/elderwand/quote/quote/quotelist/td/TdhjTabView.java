/*
 * View contract for the gold watchlist: one call supplies the rows, the other redraws them after
 * quote updates.
 */
package com.brisazo.elderwand.quote.quote.quotelist.td;

import com.brisazo.elderwand.quote.quote.item.StockWithTypeItem;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface TdhjTabView extends BaseView {
    void showWatchlist(List<StockWithTypeItem> items);
    void refreshWatchlist();
}
