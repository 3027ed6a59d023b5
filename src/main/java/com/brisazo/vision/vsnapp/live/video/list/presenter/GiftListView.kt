/*
 * View contract for the gift leaderboard: the page states plus the full result.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import com.brisazo.data.live.LiveAnchorRank
import com.belromex.mvpframework.view.PageStateView

interface GiftListView : PageStateView {
    fun showAnchorRank(data: LiveAnchorRank)
}
