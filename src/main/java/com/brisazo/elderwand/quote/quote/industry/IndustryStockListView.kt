/*
 * Screen contract the industry presenter drives: the visible row window, the list to show, repaint
 * and sort controls.
 */
package com.brisazo.elderwand.quote.quote.industry

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.SortDirection
import com.belromex.mvpframework.view.PageStateView

interface IndustryStockListView : PageStateView {

    fun getVisibleRange(): IntArray

    fun showStocks(stocks: List<Stock>?)

    fun refreshView()

    fun applySortType(quoteSortType: SortDirection)

    fun isOwnSortEnabled(): Boolean
}
