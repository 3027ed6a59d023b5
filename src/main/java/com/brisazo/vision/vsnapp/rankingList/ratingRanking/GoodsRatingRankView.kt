/*
 * Callbacks the presenter uses: showRankList replaces the list with the first page, and
 * appendRankList adds a later page.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking

import com.brisazo.data.PaidProductRankItemData
import com.belromex.mvpframework.view.PageStateView

interface GoodsRatingRankView : PageStateView {

    fun appendRankList(list: List<PaidProductRankItemData>)

    fun showRankList(list: List<PaidProductRankItemData>)
}
