/*
 * Loads videos for one navigation id in pages of pageSize and adapts the API's plain list response
 * into the ShortVideoData shape the base loader expects. canModify returns frozen, so the shared
 * videos list is changed by prepend, append and replace only while that flag is true.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import io.reactivex.Single
import io.reactivex.functions.Function

class GoodsVideoFeedLoader(
    dataParams: GoodsVideoFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<GoodsVideoFullScreenParams>(dataParams, bypassFilter) {

    private val goodsId: String? = dataParams.navigationId
    private var frozen: Boolean = false

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        // A null or empty navigationId makes no request and yields a Result with a new
        // ShortVideoData and no code set.
        if (goodsId.isNullOrEmpty()) {
            return Single.just(Result<ShortVideoData>().apply { data = ShortVideoData() })
        }
        return HttpApiFactory.getRelationApi()
                .getNavigationCollectionVideos(goodsId!!, page, pageSize)
                .map(GoodsFeedMapper)
    }

    override fun canModify(): Boolean {
        return frozen
    }

    /**
     * Copies code and message across and wraps the returned list in a new ShortVideoData, so the
     * success check and filters in requestVideos see the values the API sent.
     */
    private object GoodsFeedMapper : Function<Result<MutableList<ShortVideo>>, Result<ShortVideoData>> {
        override fun apply(t: Result<MutableList<ShortVideo>>): Result<ShortVideoData> {
            val data = Result<ShortVideoData>()
            val videoData = ShortVideoData()
            videoData.list = t.data
            data.code = t.code
            data.message = t.message
            data.data = videoData
            return data
        }
    }
}
