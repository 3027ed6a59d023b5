/*
 * Supplies author-video pages for the program full-screen view, taking the author id from its
 * params and the current page from VideoFeedLoader.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.ProgramFullScreenParams
import io.reactivex.Single

class ProgramSource(dataParams: ProgramFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<ProgramFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        val authorId = params.authorId
        // A null or blank author id, or a false bypassFilter, yields an empty page with code 0 and
        // makes no network call.
        return if (authorId.isNullOrBlank() || !bypassFilter) {
            // No author to load from: answer with an empty page
            val result = Result<ShortVideoData>()
            result.data = ShortVideoData()
            result.code = 0

            Single.just(result)
        } else {
            ApiManager.relationApi.getAnchorVideoList(authorId, page, 1)
        }
    }
}
