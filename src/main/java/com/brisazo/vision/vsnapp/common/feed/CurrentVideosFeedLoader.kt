/*
 * Turns off paging for this feed: fetchPage returns a ready Result holding a new ShortVideoData
 * and code 0 instead of making a request.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.CurrentVideosFullScreenParams
import io.reactivex.Single

class CurrentVideosFeedLoader(
    dataParams: CurrentVideosFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<CurrentVideosFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // 不拉取分页接口，直接返回空集合
        return Single.just(
            Result<ShortVideoData>().apply {
                data = ShortVideoData()
                code = 0
            }
        )
    }
}
