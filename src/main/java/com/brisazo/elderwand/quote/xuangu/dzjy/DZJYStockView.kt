/*
 * Declares the contract that DZJYStockRankingPresenter drives: replace the stock list, append a
 * page, or report a failed append.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface DZJYStockView :  XuanGuListView, PageStateView {

    fun showStocks(stocks: List<DZJYRankingData.StockData>)
    fun appendStocks(stocks: List<DZJYRankingData.StockData>)
    fun showLoadMoreError()
}
