/*
 * Screen contract that joins page-state and list-view calls with one method receiving JGRKStock
 * rows to show.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import com.brisazo.elderwand.httpprovider.data.xuangu.JGRKStock
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView

interface JgrkView : PageStateView, XuanGuListView {
    fun showJgrkStocks(stocks: List<JGRKStock>)
}
