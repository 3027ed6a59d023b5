/*
 * Supplies pages of an author's videos for the mini-video full-screen view, using the author id
 * from its params and the page counter kept by VideoFeedLoader.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.MiniVideoFullScreenParams
import io.reactivex.Single

class MiniVideoSource(dataParams: MiniVideoFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<MiniVideoFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        val authorId = params.authorId
        // A blank author id or a false bypassFilter short-circuits to an empty page with code 0,
        // so no request is made.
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
