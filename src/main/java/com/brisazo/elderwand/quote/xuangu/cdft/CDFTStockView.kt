/*
 * Declares the view callbacks through which a CDFT stock-list page receives its trade day, stocks
 * and header content, extending the list and page-state contracts.
 */
package com.brisazo.elderwand.quote.xuangu.cdft

import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTProfitTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface CDFTStockView : XuanGuListView, PageStateView {
    fun onTradeDayChanged(tradeDay: Long)
    fun showStocks(stocks: List<CDFTStock>)
    fun showTitle(title: String)
    fun showProfitTrend(profitTrend : CDFTProfitTrend)
    fun showHeader(header: HeaderDto)
}
