/*
 * Loads a paged topic list from the relation API, filtered by keyword, and hands each page to the
 * view. loadTopics cancels any request still in flight and starts again from page 1 unless it is
 * loading more. On success it advances the page counter and posts an event whose key says whether
 * to replace or append the list, and dispatchEvent turns that event into the matching view call.
 * The same request is cancelled when the fragment stops.
 */
package com.brisazo.vision.vsnapp.square.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.NewTopicData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SelectTopicPresenter(view: TopicListView) : LazyFragmentPresenter<TopicListView>(view) {
    var pageSize = 20
    /**
     * The next page to request. It is reset to 1 on a fresh load and raised after every successful
     * response, even an empty one, so a first load followed by one load more asks for page 1 and
     * then page 2.
     */
    private var page = 1
    var keyword: String? = null
    private var disposable: Disposable? = null

    private fun requestTopics(page: Int): Single<Result<NewTopicData>> {
        return ApiManager.relationApi.getSquareTopicList(page, pageSize, keyword)

    }

    fun loadTopics(loadMore: Boolean = false) {
        // Disposing first lets only the latest request deliver results, so a fresh load started
        // during a load more drops the older page.
        disposable?.dispose()
        if (!loadMore) {
            page = 1
        }
        disposable = requestTopics(page).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<NewTopicData>() {
                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // A failed load more shows the empty state, while a failed first load
                        // shows the error view.
                        if (loadMore) {
                            view.showEmptyState()
                        } else {
                            view.showError()
                        }
                    }

                    override fun onData(value: Optional<NewTopicData>) {
                        page += 1
                        val k: String
                        val data = value.orNull()

                        if (loadMore) {
                            k = "load_more"
                        } else {
                            k = "show"
                        }
                        postEvent(k, data?.list)
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any) {
        super.dispatchEvent(key, *data)
        when (key) {
            "load_more" -> {
                // A missing or non-list payload falls back to an empty list, so the view is handed
                // a list in this branch.
                view.appendTopics(data[0] as? MutableList<NewTopic> ?: ArrayList())
            }
            "show" -> {
                view.showTopics(data[0] as? MutableList<NewTopic> ?: ArrayList())
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposable?.dispose()
    }
}
