/*
 * Calls LiveV2Presenter makes to push room data, chat and gift messages, live events, banners and
 * follow results to the screen.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SendGift
import com.belromex.mvpframework.view.BaseView

interface LiveV2View : BaseView {
    fun refreshAnchorInfo(anchor: NLiveAnchor)

    fun showComment(comment: NComment)

    fun showGift(gift: SendGift)

    fun showActivityBanner(banner: LiveRoomBannerData?)

    fun showRoomInfo(anchor: NLiveAnchor)

    fun showLiveEvent(event: String)

    /**
     * The presenter passes only isFollow, so both flags default to true.
     */
    fun onFollowResult(isFollow: Boolean, showDialog: Boolean = true, isByClick: Boolean = true)
}
