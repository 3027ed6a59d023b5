/*
 * Fetches one page of sub-topics for the topic id given at construction, passing that id, the page
 * number and the base class's page size to the relation API.
 */
package com.brisazo.vision.vsnapp.square

import io.reactivex.Single
import com.brisazo.vision.vsnapp.square.view.TopicFeedView
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.data.Result
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter

class SubTopicListPresenter(private val topicId: Int, view: TopicFeedView) :
    BaseTopicPresenter(view) {
    override fun requestTopics(pageNumber: Int): Single<Result<NewTopicData>> {
        return ApiManager.relationApi.getSubTopicList(topicId, pageNumber, pageSize)
    }
}
