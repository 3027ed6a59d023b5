/*
 * Screen contract for the anchor list: replace it, append a page, or report a failed load-more.
 */
package com.brisazo.vision.vsnapp.live.hall.deploy

import com.brisazo.data.live.NLiveAnchor
import com.belromex.mvpframework.view.PageStateView

interface DeployView : PageStateView {
    fun showAnchors(anchors: List<NLiveAnchor>)

    fun appendAnchors(anchors: List<NLiveAnchor>)
    fun onLoadMoreError()
}
