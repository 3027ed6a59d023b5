/*
 * Supplies ranking-list video pages by asking the relation API for the list chosen by the params'
 * ranking type, at the loader's current page.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.RankingListFullScreenParams
import io.reactivex.Single

class RankingListSource(dataParams: RankingListFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<RankingListFullScreenParams>(dataParams, bypassFilter) {

    /**
     * Holds the ranking type from the params, captured once at construction and sent as the list
     * id on every request.
     */
    private val rankingListId = dataParams.rankingType

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return ApiManager.relationApi.getVideoRankList(rankingListId, page)
    }
}
