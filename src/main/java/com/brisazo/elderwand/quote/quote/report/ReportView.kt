/*
 * View contract for a stock report list: replace, append or refresh the items, plus the page
 * states inherited from PageStateView.
 */
package com.brisazo.elderwand.quote.quote.report

import com.brisazo.elderwand.httpprovider.data.StockReport
import com.belromex.mvpframework.view.PageStateView

interface ReportView : PageStateView {
    fun appendReports(items: List<StockReport>?)
    fun refresh()
    fun showReports(items: List<StockReport>?)
}
