/*
 * View contract for popularity rankings: the page states plus the full LiveAnchorRank.
 */
package com.brisazo.vision.vsnapp.live.video.list.presenter

import com.brisazo.data.live.LiveAnchorRank
import com.belromex.mvpframework.view.PageStateView

interface PopularityView : PageStateView {
    fun showAnchorRank(data: LiveAnchorRank)
}
