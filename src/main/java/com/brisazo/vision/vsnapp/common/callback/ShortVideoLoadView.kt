/*
 * Adds to LoadMoreView2 a callback that delivers a nullable page of short videos, with a flag
 * saying whether it came from a refresh.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface ShortVideoLoadView : LoadMoreView2 {
    fun showShortVideoPage(
        isrefresh: Boolean,
        data: ShortVideoData?
    )
}
