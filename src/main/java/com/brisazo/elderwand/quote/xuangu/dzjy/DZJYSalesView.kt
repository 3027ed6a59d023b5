/*
 * Declares the sales list view contract: replace the whole list, append a further page, or report
 * that an append failed.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface DZJYSalesView :  XuanGuListView, PageStateView {

    fun showSales(sales: List<DZJYRankingData.SalesData>)
    fun appendSales(sales: List<DZJYRankingData.SalesData>)
    fun showLoadMoreError()

}
