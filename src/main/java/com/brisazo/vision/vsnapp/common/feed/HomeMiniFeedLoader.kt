/*
 * Loads mini home feed pages through a HomeFlowVideoModel, passing the tab index, page size, page
 * counter and mute-on-start flag, and decides hasMore from how full a page is rather than whether
 * it is empty.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeMiniFullScreenParams
import com.brisazo.vision.vsnapp.common.feed2.HomeFlowVideoModel
import io.reactivex.Single

class HomeMiniFeedLoader(
    dataParams: HomeMiniFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<HomeMiniFullScreenParams>(dataParams, bypassFilter) {

    private val categoryId: Int = dataParams.tabIndex
    private val videoFilter: HomeFlowVideoModel = HomeFlowVideoModel()

    init {
        // A session with isAutoPlay set starts with hasMore false; otherwise it starts true.
        hasMore = !dataParams.isAutoPlay
    }

    fun applyFilter(filterVideos: List<ShortVideo>) {
        videoFilter.markSeenAds(filterVideos)
    }

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return videoFilter.loadVideos(
            categoryId,
            pageSize,
            page,
            params.isMuteOnStart
        )
    }

    override fun onPageLoaded(result: ShortVideoData?, direction: ScrollDirection) {
        val fetchSize = result?.list?.size ?: 0
        // A short page ends paging: with pageSize 10, a page of 7 sets hasMore false while 10
        // keeps it true; a null result or list counts as 0.
        hasMore = fetchSize >= pageSize
    }
}
