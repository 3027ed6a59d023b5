/*
 * The view contract: the inherited page states plus delivery of the loaded ranking list.
 */
package com.brisazo.vision.vsnapp.rankingList.paid_ranking

import com.brisazo.data.PaidProductRankItemData
import com.belromex.mvpframework.view.PageStateView

interface PaidProductRankingView : PageStateView {
    fun showRankList(list: List<PaidProductRankItemData>?)
}
