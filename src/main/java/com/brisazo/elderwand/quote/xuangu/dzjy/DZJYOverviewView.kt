/*
 * Declares the overview page's view contract: page states and list behavior, plus calls that show
 * trends, show a header and set an optional trade date.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView
import org.joda.time.LocalDateTime

interface DZJYOverviewView : PageStateView, XuanGuListView {

    fun showTrends(trends: List<DZJYTrend>)

    fun setTradeDate(tradeDate: LocalDateTime?)

    fun showHeader(header: HeaderDto)
}
