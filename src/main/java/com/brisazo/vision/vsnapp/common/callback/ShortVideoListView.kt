/*
 * Paginated short-video view that receives pages together with banners, and reports whether more
 * pages exist, whether a refresh is running and the current page.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideoData

interface ShortVideoListView : ShortVideoLoadView {
    fun showShortVideos(
        isRefresh: Boolean,
        data: ShortVideoData?,
        bannerList: List<NLiveBanner>?
    )

    fun hasMore(): Boolean
    fun isRefreshing(): Boolean
    fun getCurrentPage(): Int
}
