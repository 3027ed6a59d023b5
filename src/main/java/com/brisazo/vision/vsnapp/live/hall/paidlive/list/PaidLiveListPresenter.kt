/*
 * Fetches an author's paid live list one page at a time and passes the results to the view as
 * keyed events. dispatchEvent receives those keys, casts the payload back to a list and calls the
 * matching view method. A failed first page shows the error state, while a failed later page only
 * marks the footer as failed.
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

class PaidLiveListPresenter(
        listView: PaidLiveDetailView) : LazyFragmentPresenter<PaidLiveDetailView>(listView) {

    /**
     * The next page for load-more. A first-page success sets it to 2 and each load-more success
     * adds one, so a refresh is followed by requests for pages 2, then 3.
     */
    private var page = 1
    private var disposable: Disposable? = null

    fun loadList(authorId: String, isLoadMore: Boolean = false) {
        // Disposing the previous request keeps only one in flight, so a refresh drops a pending
        // load-more and the other way round.
        disposable?.dispose()
        disposable = HttpApiFactory
            .instance
            .getRelationApi()
            .getPaidLiveList(authorId, if (isLoadMore) page else 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<PaidLiveListData>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    if (isLoadMore) {
                        dispatchIfCreated("list_more_error")
                    } else {
                        showError()
                    }
                }

                override fun onData(data: Optional<PaidLiveListData>) {
                    val detailData = data.orNull()
                    if (isLoadMore) {
                        // The page advances even when the payload is absent, and the view then
                        // receives an empty list.
                        ++page
                        postEvent("list_more", detailData?.list)
                    } else {
                        page = 2
                        // Content or empty is chosen from the list before the list itself is
                        // delivered.
                        detailData?.list.run {
                            if (!this.isNullOrEmpty()) {
                                showContent()
                            } else {
                                showEmpty()
                            }
                        }
                        postEvent("KEY_LIST_SUCCESS", detailData?.list)
                    }
                }
            })
            .also { addDisposable(it) }
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "list_more_error" -> {
                view.onLoadMoreFailed()
            }
            "KEY_LIST_SUCCESS" -> {
                // A payload that is null or not an ArrayList becomes an empty list, so the view
                // always gets a list.
                view.showDetails(data[0] as? ArrayList<PaidLiveDetailData> ?: arrayListOf<PaidLiveDetailData>())
            }
            "list_more" -> {
                view.showMoreDetails(data[0] as? ArrayList<PaidLiveDetailData> ?: arrayListOf<PaidLiveDetailData>())
            }
        }
    }

}
