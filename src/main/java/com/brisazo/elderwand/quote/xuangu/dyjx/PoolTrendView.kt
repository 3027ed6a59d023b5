/*
 * Adds two display callbacks, one for a HeaderDto and one for a StrategyPoolTrend, to the page
 * states inherited from PageStateView.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyPoolTrend
import com.belromex.mvpframework.view.PageStateView

interface PoolTrendView : PageStateView {

    fun showHeader(header: HeaderDto)

    fun showStrategyPoolTrend(strategyPoolTrend: StrategyPoolTrend)

}
