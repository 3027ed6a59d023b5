/*
 * Screen contract that adds to list-view and page-state calls one method showing a list of
 * ZLZJStock.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface ZLZJStockRankView : XuanGuListView, PageStateView {
    fun showStockList(stocks: List<ZLZJStock>)
}
