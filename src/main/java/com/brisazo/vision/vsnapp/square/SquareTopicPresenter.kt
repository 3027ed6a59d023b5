/*
 * Fetches one page of the general topic list for the shared topic presenter base, passing the
 * requested page number and the base class's page size to the relation API.
 */
package com.brisazo.vision.vsnapp.square

import io.reactivex.Single
import com.brisazo.vision.vsnapp.square.view.TopicFeedView
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.data.Result
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter

class SquareTopicPresenter(view: TopicFeedView) : BaseTopicPresenter(view) {
    override fun requestTopics(pageNumber: Int): Single<Result<NewTopicData>> {
        return ApiManager.relationApi.getTopicList(pageNumber, pageSize)
    }
}
