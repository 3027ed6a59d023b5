/*
 * Loads a paged list of anchors for the current liveId and passes it to a DeployView. Both refresh
 * and loadMore go through requestData. requestData cancels the request still running, asks for 20
 * items per page, and on the main thread shows the first page, appends a later one, or reports the
 * empty or error state. The page counter is shared between calls, so a refresh must succeed before
 * loadMore asks for the right page.
 */
package com.brisazo.vision.vsnapp.live.hall.deploy

import com.google.common.base.Optional
import com.brisazo.data.live.LiveDeployData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class DeployPresenter(view: DeployView) : LazyFragmentPresenter<DeployView>(view) {
    private var liveId: String? = null
    private var disposable: Disposable? = null
    /**
     * Next page for loadMore. A successful refresh sets it to 2 and each successful load-more adds
     * one, so after a refresh loadMore requests page 2 and leaves the counter at 3. A failed
     * load-more leaves it unchanged, so a retry asks for the same page again.
     */
    private var page: Int = 1

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        // A missing or wrongly typed list becomes an empty list, so the view never gets null.
        when (key) {
            "show" -> view.showAnchors(data[0] as? MutableList<NLiveAnchor> ?: ArrayList())
            "load_more" -> view.appendAnchors(data[0] as? MutableList<NLiveAnchor> ?: ArrayList())
            "load_more_error" -> view.onLoadMoreError()
        }
    }

    private fun requestData(isLoadMore: Boolean) {
        disposable?.dispose()
        val liveId = liveId
        // With no usable id the query is never sent and the page goes straight to the error state.
        if (liveId.isNullOrBlank()) {
            showError()
            return
        }
        val observer = object : ResultSingleObserver<LiveDeployData>() {
            override fun onData(value: Optional<LiveDeployData>) {
                val deployData = value.orNull()
                if (isLoadMore) {
                    page++
                    postEvent("load_more", deployData?.list)
                } else {
                    page = 2
                    if (deployData?.list.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        postEvent("show", deployData?.list)
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (isLoadMore) {
                    postEvent("load_more_error")
                } else {
                    showError()
                }
            }
        }
        HttpApiFactory.relationApi
            .getLiveRoomsByCategory(liveId, if (isLoadMore) page else 1, 20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        // The observer itself is kept so the next request can cancel this one
        disposable = observer
    }

    fun refresh(isShowLoading: Boolean) {
        if (isShowLoading) {
            showLoading()
        }
        requestData(false)
    }

    fun loadMore() {
        requestData(true)
    }

    fun setLiveId(id: String?) {
        liveId = id
    }
}
