/*
 * Screen contract for the all-anchors presenter: append or replace anchors, show live count or
 * message, and start or finish loading.
 */
package com.brisazo.vision.vsnapp.live.anchor.all

import com.brisazo.data.live.NLiveAnchor
import com.belromex.mvpframework.view.BaseView

interface AllAnchorView : BaseView {
    fun appendAnchors(anchors: List<NLiveAnchor>)
    fun showRefreshedAnchors(anchors: List<NLiveAnchor>)
    fun showLiveCount(count: Int)
    fun showLiveMessage(message: Int)
    fun showLoading()
    fun finishLoading(isRefresh: Boolean)
}
