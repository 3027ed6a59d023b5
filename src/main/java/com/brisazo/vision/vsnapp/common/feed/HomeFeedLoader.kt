/*
 * Fetches dynamic videos for one tab, using the current video's id as the cursor, pageSize as the
 * limit and tabIndex as the category; neither direction nor page is sent.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeFullScreenParams
import io.reactivex.Single

class HomeFeedLoader(
    dataParams: HomeFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<HomeFullScreenParams>(dataParams, bypassFilter) {

    private val feedType: Int = dataParams.tabIndex

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // bypassFilter is also sent as isVertical, so the flag that skips the landscape filter in
        // requestVideos reaches the server too.
        return HttpApiFactory.getRelationApi().getDynamicVideos(
            current.id.toString(),
            limit = pageSize,
            category = feedType,
            isVertical = bypassFilter
        )
    }
}
