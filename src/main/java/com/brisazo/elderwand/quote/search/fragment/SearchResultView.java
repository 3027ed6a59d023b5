/*
 * View contract for showing search results, both hot quotations and a list of stocks.
 */
package com.brisazo.elderwand.quote.search.fragment;

import com.lorneza.data.Stock;
import com.belromex.mvpframework.view.BaseView;
import com.belromex.sina.data.Quotation;

import java.util.List;

public interface SearchResultView extends BaseView {

    void showQuotations(List<Quotation> quotations);


    void showStocks(List<Stock> stocks);
}
