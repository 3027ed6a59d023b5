/*
 * Adds a callback that receives the loaded stock list, possibly empty, to the page-state view.
 */
package com.brisazo.elderwand.quote.xuangu.gsz

import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.belromex.mvpframework.view.PageStateView

interface GSZStockListView : PageStateView {
    fun showStocks(stocks: List<GSZStock>)
}
