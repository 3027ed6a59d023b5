/*
 * The two display states the watchlist presenter can ask for.
 */
package com.brisazo.elderwand.quote.examine.content.optional;

import com.lorneza.data.Stock;
import com.belromex.mvpframework.view.BaseView;

import java.util.ArrayList;

public interface MyOptionalView extends BaseView {
    void showStocks(ArrayList<Stock> stocks);
    void showEmpty();
}
