/*
 * Supplies pages of short videos for a topic: each page request is fetched from
 * ShortVideoPresenter by category id, page size and page number.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.common.feed2.ShortVideoPresenter
import com.brisazo.vision.vsnapp.common.callback.ShortVideoPageView
import io.reactivex.Single

class TopicVideoPresenter(view: ShortVideoPageView,
                          private val categoryId: Int?) : BaseFlowVideoPresenter2<ShortVideoPageView>(view) {

    private val repository = ShortVideoPresenter()

    override fun loadVideos(page: Int): Single<Result<ShortVideoData>> {
        // Without a category id no request is made, and an empty Result is emitted at once.
        return categoryId?.let { cid ->
            repository.fetchShortVideos(cid, getPageSize(), page)
        } ?: Single.just(Result())
    }
}
