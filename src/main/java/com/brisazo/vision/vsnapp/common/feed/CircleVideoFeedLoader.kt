/*
 * Gives a feed with no further pages: fetchPage makes no request and wraps a new ShortVideoData in
 * a Result with code 0.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.fullscreen.params.CircleVideoFullScreenParams
import io.reactivex.Single

class CircleVideoFeedLoader(
    dataParams: CircleVideoFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<CircleVideoFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // 不分页加载，返回空数据
        return Single.just(
            Result<ShortVideoData>().apply {
                data = ShortVideoData()
                code = 0
            }
        )
    }
}
