/*
 * Joins the page-state and stock-list view roles and adds a callback that receives the raw DuoKong
 * stock list.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface DuoKongView : PageStateView, XuanGuListView {

    fun showStocks(stocks: List<DuoKongStock>)
}
