/*
 * Supplies the dynamic-video feed for the today-see view, keyed on the id of the video passed in
 * rather than on the loader's page counter.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.TodaySeeFullScreenParams
import io.reactivex.Single

class TodaySeeSource(dataParams: TodaySeeFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<TodaySeeFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // pageSize sets how many videos to request, and bypassFilter is passed on as the
        // isVertical flag.
        return ApiManager.relationApi.getDynamicVideos(
            video.id.toString(),
            limit = pageSize,
            isVertical = bypassFilter
        )
    }
}
