/*
 * Receives paged history: showHistory gets the first page, showMoreHistory gets later pages, and
 * finishLoadMore is called when a page request fails.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistory
import com.belromex.mvpframework.view.PageStateView

interface HistoryView : PageStateView {

    fun showHistory(data: StrategyHistory?)

    fun showMoreHistory(data: StrategyHistory?)

    fun finishLoadMore()
}
