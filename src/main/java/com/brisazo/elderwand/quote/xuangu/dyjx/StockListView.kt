/*
 * Callbacks for a stock list: showStocks takes a page of StrategyStock with the total page count
 * and page number, all nullable, and showFilterTags takes tag strings.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyStock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface StockListView : XuanGuListView, PageStateView {

    fun showStocks(stocks: List<StrategyStock>?, totalPages: Long?, pageNum: Int?)

    fun showFilterTags(tags: List<String>?)
}
