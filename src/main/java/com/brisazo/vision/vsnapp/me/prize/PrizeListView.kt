/*
 * Callbacks the presenter uses to hand the screen a first page, later pages, and a load-more
 * failure.
 */
package com.brisazo.vision.vsnapp.me.prize

import com.brisazo.data.live.PrizeInfo
import com.belromex.mvpframework.view.PageStateView

interface PrizeListView : PageStateView {

    fun appendPrizes(prizes: List<PrizeInfo>?)

    fun showPrizes(prizes: List<PrizeInfo>?)

    fun showLoadMoreError()

}
