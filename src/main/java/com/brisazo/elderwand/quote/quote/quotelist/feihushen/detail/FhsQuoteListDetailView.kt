/*
 * Declares the callbacks a presenter uses to drive the stock list screen: stocks, an error tied to
 * a SortDirection, loading, empty and content states, and the ends of refresh or load-more.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.SortDirection
import com.belromex.mvpframework.view.BaseView

interface FhsQuoteListDetailView : BaseView {
    fun showStocks(stocks: List<Stock>?)

    fun showError(direction: SortDirection)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun onRefreshFinished()

    fun onLoadMoreFinished()

    fun stopRefresh()

    fun showContent()
}
