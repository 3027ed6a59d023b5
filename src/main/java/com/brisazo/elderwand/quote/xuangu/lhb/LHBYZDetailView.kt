/*
 * The view contract that takes a non-null list of detail results to display.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBYZDetailResult
import com.belromex.mvpframework.view.PageStateView

interface LHBYZDetailView : PageStateView {
    fun showDetails(details: List<LHBYZDetailResult>)
}
