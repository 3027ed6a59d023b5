/*
 * Callbacks through which HotExaminePresenter shows a converted stock list, an empty state or an
 * error state in the hot-stock page.
 */
package com.brisazo.elderwand.quote.examine.content.hot;

import com.lorneza.data.Stock;
import com.belromex.mvpframework.view.BaseView;

import java.util.ArrayList;

public interface HotExamineView extends BaseView {
    void showStocks(ArrayList<Stock> stocks);

    void showEmpty();

    void showError();
}
