/*
 * Gives the today-list view a source that makes no network call. fetchPage answers synchronously
 * through Single.just with a new empty page.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.TodayListFullScreenParams
import io.reactivex.Single

class TodayListSource(dataParams: TodayListFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<TodayListFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // Always an empty page
        return Single.just(Result<ShortVideoData>().apply {
            this.data = ShortVideoData()
            // Code 0 is set alongside the empty data, the same way the author-based sources build
            // their empty pages.
            this.code = 0
        })
    }
}
