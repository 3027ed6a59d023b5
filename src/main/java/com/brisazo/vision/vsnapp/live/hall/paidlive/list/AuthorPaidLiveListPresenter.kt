/*
 * Loads an author's paid-live list page by page and hands results to the view as posted events,
 * which dispatchEvent turns into view calls. pageNumber holds the next page for load-more, while a
 * refresh always requests page 1. Each call disposes the previous request first, so a stale
 * response is not delivered after a newer request starts.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import com.google.common.base.Optional
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.PaidLiveListData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AuthorPaidLiveListPresenter(listView: AuthorPaidLiveListView) : LazyFragmentPresenter<AuthorPaidLiveListView>(listView) {

    /**
     * Next page for load-more: after a refresh it is 2; a successful load-more requests 2, then it
     * becomes 3.
     */
    private var pageNumber = 1
    private var disposable: Disposable? = null

    fun requestList(authorID: String, loadMore: Boolean = false) {
        disposable?.dispose()
        val observer = object : ResultSingleObserver<PaidLiveListData>() {
            override fun onData(value: Optional<PaidLiveListData>) {
                val data = value.orNull()
                if (loadMore) {
                    // Advanced only on success, so a failed load-more retries the same page.
                    pageNumber += 1
                    postEvent("list_more", data?.list)
                } else {
                    // 下一次加载更多从第2页开始
                    pageNumber = 2
                    // A null response or a null or empty list counts as empty, yet the event is
                    // still posted, so the view receives an empty list.
                    if (data?.list.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                    postEvent("KEY_LIST_SUCCESS", data?.list)
                }
            }

            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
                if (loadMore) {
                    // A failed load-more leaves the page state alone; the view marks only the
                    // footer as failed.
                    dispatchIfCreated("list_more_error")
                } else {
                    showError()
                }
            }
        }
        HttpApiFactory.getRelationApi().getPaidLiveList(authorID, if (loadMore) pageNumber else 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
        disposable = observer
        addDisposable(observer)
    }

    override fun dispatchEvent(eventName: String, vararg objects: Any?) {
        super.dispatchEvent(eventName, *objects)
        when (eventName) {
            "list_more" -> {
                // 加载更多
                view.appendDetails(objects[0] as? ArrayList<PaidLiveDetailData> ?: arrayListOf())
            }
            "list_more_error" -> {
                view.showEmpty()
            }
            "KEY_LIST_SUCCESS" -> {
                view.showDetails(objects[0] as? ArrayList<PaidLiveDetailData> ?: arrayListOf())
            }
        }
    }
}
