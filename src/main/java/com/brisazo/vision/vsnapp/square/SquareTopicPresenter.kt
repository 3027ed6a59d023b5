package com.brisazo.vision.vsnapp.square

import com.brisazo.data.Result
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.httpprovider.api.ApiFactory
import com.brisazo.vision.vsnapp.square.view.TopicListView
import com.brisazo.vision.vsnapp.square.presenter.BaseTopicPresenter
import rx.Observable

class SquareTopicPresenter(view: TopicListView) : BaseTopicPresenter(view) {
    override fun fetchData(): Observable<Result<NewTopicData>> {
        // The current item count is sent alongside the page number, so the request depends on how
        // many items the view already holds.
        return ApiFactory.getSquareApi().fetchNewTopics(view.itemCount, page)
    }
}
