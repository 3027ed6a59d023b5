/*
 * Callbacks that a live room info panel implements to show the anchor, the follow outcome, the
 * banner and rank data; the banner and rank payloads may be null.
 */
package com.brisazo.vision.vsnapp.live.room.view

import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.RankInfo
import com.belromex.mvpframework.view.BaseView

interface LiveRoomInfoView : BaseView {
    fun showAnchor(anchor: NLiveAnchor)
    fun onFollowResult(isFollowed: Boolean, showMessage: Boolean = true)
    fun showBanner3(banner: LiveRoomBannerData?)
    fun showRankInfo(rankInfo: RankInfo?)
}
