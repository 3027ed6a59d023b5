/*
 * Callbacks through which SearchPresenter hands a search outcome to the screen: a list of stocks,
 * nothing found, or an error.
 */
package com.brisazo.elderwand.quote.search;

import com.lorneza.data.Stock;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface SearchView extends BaseView {

    void showStocks(List<Stock> stocks);

    void showError();

    void showEmpty();

}
