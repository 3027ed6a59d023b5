/*
 * Display contract for one stock's institution page: the stock summary, loading and error states
 * from PageStateView, report lists tagged with a page-changed flag, and a separate report-only
 * error.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStockInfo
import com.belromex.mvpframework.view.PageStateView

interface IndividualView : PageStateView {
    fun showStockInfo(stockInfo: JIGouStockInfo?)
    override fun showLoading()
    override fun showError()
    fun showReports(pageChanged: Boolean, reports: List<JIGouReport>?)

    /** A report page failed to load. */
    fun showReportsError()
}
