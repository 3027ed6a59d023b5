/*
 * View contract that adds recommend data display and quote refresh to PageStateView's page states.
 */
package com.brisazo.elderwand.quote.optional

import com.brisazo.elderwand.httpprovider.data.OptionRecommendBean
import com.belromex.mvpframework.view.PageStateView

interface RecommendOptionalView : PageStateView {
    fun showRecommendData(data: OptionRecommendBean?)

    fun refreshQuotes()
}
