/*
 * The view contract for a stock detail page. The presenter pushes a detail with its code, quote
 * data and a date list, and each of these may be null.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStockDetail
import com.brisazo.elderwand.quote.xuangu.XuanGuListView
import com.belromex.mvpframework.view.PageStateView
import com.belromex.stock.chart.model.QuoteData
import org.joda.time.LocalDateTime

interface LHBStockDetailView : XuanGuListView, PageStateView {

    fun showStockDetail(code: String?, detail: LHBStockDetail?)

    fun showQuotes(quotes: List<QuoteData>?)

    fun showDates(ldt: List<LocalDateTime>?)
}
