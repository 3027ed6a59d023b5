/*
 * Declares the screen states the plate stock presenter drives: sort indicator, paged list with its
 * last-page flag, empty, error, loading and refresh timeout.
 */
package com.brisazo.elderwand.quote.detail.plate

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.SortDirection
import com.belromex.mvpframework.view.BaseView

interface PlateStockView : BaseView {
    fun showSortType(sortType: SortDirection)
    //真正刷新界面的方法
    fun showStocks(stocks: List<Stock>?, isLastPage: Boolean)
    fun showEmpty()
    fun showError()
    fun hideLoading()
    fun showRefreshTimeout()
}
