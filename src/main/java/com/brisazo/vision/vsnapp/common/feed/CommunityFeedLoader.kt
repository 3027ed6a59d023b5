/*
 * Fetches the community video feed by page number alone; the current video and direction are
 * unused, and since requestVideos moves page forward only after non-DOWN successes, a DOWN request
 * asks for the same page again.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.CommunityFullScreenParams
import io.reactivex.Single

class CommunityFeedLoader(
    dataParams: CommunityFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<CommunityFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi().getKuaiDianVideos(page)
    }
}
