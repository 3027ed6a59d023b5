/*
 * Defines what a followed-anchors screen must accept on top of PageStateView: anchor lists with a
 * nullable state flag, recommended anchors, and an isDestroyed call.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

import com.brisazo.data.live.NLiveAnchor
import com.belromex.mvpframework.view.PageStateView

//关注列表

interface AttentionView : PageStateView {
    /**
     * 显示未开播的主播列表
     */
    fun showAnchorsWithState(anchors: MutableList<NLiveAnchor>?, noOpenAnchor: MutableList<NLiveAnchor>?, state: Boolean?)

    /**
     * 展示推荐主播列表
     */
    fun showRecommendAnchors(anchors: MutableList<NLiveAnchor>?, recommendAnchors: MutableList<NLiveAnchor>?)

    fun isDestroyed()

}
