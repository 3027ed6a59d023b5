/*
 * Declares the view contract for a stock trend page: trend rows, timestamps, quotes and a single
 * trend (each of which may be null), plus showEmpty2.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView
import com.belromex.stock.chart.model.QuoteData

interface DZJYStockTrendView :  XuanGuListView, PageStateView {

    fun showTrends(trends: List<DZJYStockTrend>?)

    fun showTimestamps(timestamps: List<Long>?)

    fun showQuotes(quotes: List<QuoteData>?)

    fun showTrend(trend: DZJYStockTrend?)

    fun showEmpty2()
}
