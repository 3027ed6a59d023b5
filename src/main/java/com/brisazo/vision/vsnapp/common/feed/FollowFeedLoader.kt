/*
 * Requests the follow video list using only the base page counter, ignoring the current video and
 * the direction; requestVideos advances page after each successful non-DOWN load, so DOWN requests
 * repeat the current page.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.fullscreen.params.FollowFullScreenParams
import io.reactivex.Single

class FollowFeedLoader(
    dataParams: FollowFullScreenParams,
    bypassFilter: Boolean
) : VideoFeedLoader<FollowFullScreenParams>(dataParams, bypassFilter) {

    override fun fetchPage(current: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi().getFollowVideoList(page)
    }
}
