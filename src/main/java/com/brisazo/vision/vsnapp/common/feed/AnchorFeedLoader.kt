/*
 * Loads a user's videos page by page: fetchPage ignores the current video and the direction and
 * sends only the user id and the base page counter, which requestVideos advances after each
 * successful non-DOWN load.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.AnchorFullScreenParams
import io.reactivex.Single

class AnchorFeedLoader(
    dataParams: AnchorFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<AnchorFullScreenParams>(dataParams, bypassFilter) {

    private val anchorId: String = dataParams.userId

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi().getAnchorVideoList(anchorId, page)
    }
}
