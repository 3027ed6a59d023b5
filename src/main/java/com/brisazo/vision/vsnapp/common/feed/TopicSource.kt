/*
 * Supplies a category's short videos by delegating to a ShortVideoPresenter, passing the params'
 * category id with the loader's page size and current page.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.feed2.ShortVideoPresenter
import com.brisazo.vision.vsnapp.common.fullscreen.params.TopicFullScreenParams
import io.reactivex.Single

class TopicSource(dataParams: TopicFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<TopicFullScreenParams>(dataParams, bypassFilter) {

    private val categoryId = dataParams.categoryId
    /**
     * One presenter is created for each source and reused for every page request.
     */
    private val presenter = ShortVideoPresenter()

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return presenter.fetchShortVideos(categoryId, pageSize, page)
    }
}
