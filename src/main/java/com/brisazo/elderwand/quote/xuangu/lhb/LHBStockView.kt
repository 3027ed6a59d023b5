/*
 * The view contract that takes a trade day as a Long and a list of stocks.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.belromex.mvpframework.view.PageStateView

interface LHBStockView : PageStateView {
    fun showTradeDay(tradeDay: Long)
    fun showStocks(data: List<LHBStock>)
}
