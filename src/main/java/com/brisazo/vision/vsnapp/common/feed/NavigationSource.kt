/*
 * Supplies pages of a navigation entry's videos by passing the navigation id, the loader's page
 * counter and its page size to the relation API.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.NavigationFullScreenParams
import io.reactivex.Single

class NavigationSource(dataParams: NavigationFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<NavigationFullScreenParams>(dataParams, bypassFilter) {

    /**
     * Captured once when the source is built, and fetchPage reuses this value on every call.
     */
    private val navigationId = dataParams.navigationId

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return ApiManager.relationApi.getNavigationVideos(navigationId, page, pageSize)
    }

}
