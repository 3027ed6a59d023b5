package com.brisazo.vision.vsnapp.square

import com.brisazo.data.Result
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.httpprovider.api.ApiFactory
import com.brisazo.vision.vsnapp.square.view.TopicListView
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter
import rx.Observable

class SubTopicListPresenter(private val topicId: Int, view: TopicListView) :
    BaseTopicPresenter(view) {
    override fun fetchData(): Observable<Result<NewTopicData>> {
        // Requests are scoped to the topic id fixed at construction, plus the view's item count
        // and the current page.
        return ApiFactory.getSquareApi().fetchSubTopics(topicId, view.itemCount, page)
    }
}
