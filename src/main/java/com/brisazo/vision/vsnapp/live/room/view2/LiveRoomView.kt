package com.brisazo.vision.vsnapp.live.room.view2

import com.brisazo.data.live.LiveRoomBannerData

/**
 * Shared room panel and state operations that the extended and action views build on.
 */
interface LiveRoomView {
    fun showGiftPanel()

    fun dismissPanel()

    fun hideGiftPanel()

    fun showBanner(data: LiveRoomBannerData?)

    fun refreshRoom()

    fun hideLoading()

    fun showLiveEnded()

    /**
     * Asks the viewer to follow the anchor; a view with no follow prompt leaves it empty.
     */
    fun showFollowTip() {}
}
