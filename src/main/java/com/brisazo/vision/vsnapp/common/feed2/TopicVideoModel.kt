/*
 * Loads a topic's content flow by id, optional sort type, page and size. It parses the flow with
 * FeedModel's shared converter into an optional VideoData that is delivered on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.VideoData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class TopicVideoModel : FeedModel() {

    fun loadTopicVideos(
        topicId: String,
        sortType: Int?,
        page: Int,
        pageSize: Int
    ): Single<Optional<VideoData<IVideoItem>>> {
        return HttpApiFactory.getRelationApi()
            .getTopicContentFlow(topicId, sortType, page, pageSize)
                .map(getConverter())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
