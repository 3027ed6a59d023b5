/*
 * Callback contract the presenter uses to hand back search results, plus inherited page-state
 * methods.
 */
package com.brisazo.elderwand.quote.xuangu.search

import com.brisazo.elderwand.httpprovider.data.SearchData
import com.belromex.mvpframework.view.PageStateView

interface StockSearchView : PageStateView {

    fun showSearchResult(stockList: List<SearchData.AStock>)
}
