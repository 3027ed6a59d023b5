/*
 * Starts or stops a banner's auto-scroll depending on whether a given bottom coordinate is at or
 * above the anchor view's bottom edge.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.view.ViewGroup
import com.brisazo.vision.ktx.isVisible
import com.brisazo.vision.vsnapp.live.widget.BannerViewAdapter

/**
 * A null anchor counts as bottom 0, so it is only visible when anchorBottom <= 0.
 */
private fun getAnchorVisibility(anchorBottom: Int, anchor: ViewGroup?): Boolean {
    return anchorBottom <= (anchor?.bottom ?: 0)
}

fun startBannerIfVisible(anchorBottom: Int, adapter: BannerViewAdapter?, anchor: ViewGroup?) {
    if (getAnchorVisibility(anchorBottom, anchor)) {
        adapter?.startAutoScroll()
    }
}

fun updateBannerPlayback(anchorBottom: Int, adapter: BannerViewAdapter?, anchor: ViewGroup?) {
    if (anchor == null || !anchor.isVisible()) {
        return
    }
    if (getAnchorVisibility(anchorBottom, anchor)) {
        // The test is for false, so a null adapter skips the start and a banner that is already
        // scrolling is not restarted.
        if (adapter?.getIsAutoScrolling() == false) {
            adapter.startAutoScroll()
        }
    } else {
        adapter?.stopAutoScroll()
    }
}
