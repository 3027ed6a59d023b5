/*
 * The callbacks the presenter uses to give the fragment its recommended rooms and the confirmed
 * follow state.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import com.brisazo.data.live.NLiveAnchor
import com.belromex.mvpframework.view.PageStateView

interface NoLiveTipView : PageStateView {
    fun showRecommends(data: MutableList<NLiveAnchor>)

    fun onFollowChanged(isFollowed: Boolean)
}
