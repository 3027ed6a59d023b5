/*
 * Gives the topic-detail view a source that never makes a request. Each fetchPage call wraps a new
 * empty page with code 0 in Single.just, so subscribers receive it as soon as they subscribe.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.TopicDetailFullScreenParams
import io.reactivex.Single

class TopicDetailSource(dataParams: TopicDetailFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<TopicDetailFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        val result = Result<ShortVideoData>()
        result.data = ShortVideoData()
        result.code = 0
        return Single.just(result)
    }
}
