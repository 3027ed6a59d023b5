/*
 * Fetches pages of the user's followed rooms from the relation API and hands them to
 * AttentionView. The first page loads each time the fragment becomes visible, and later pages load
 * on demand. Only one request runs at a time, because each new request disposes the previous one.
 * Results are posted under keys that dispatchEvent maps to view calls.
 */
package com.brisazo.vision.vsnapp.live.hall.attention

import com.google.common.base.Optional
import com.brisazo.data.live.LiveFollowData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AttentionPresenter(view: AttentionView) : LazyFragmentPresenter<AttentionView>(view) {

    /**
     * Next page for load-more. A refresh sets it to 2, and each successful load-more adds one, so
     * after two successes it is 4. A failure leaves it unchanged, so a retry asks for the same
     * page.
     */
    private var pageIndex = 1
    /**
     * Disposing this first means a refresh cancels an unfinished load-more, and the other way
     * round.
     */
    private var pendingRequest: Disposable? = null

    override fun onVisible() {
        super.onVisible()
        refresh(true)
    }

    private fun requestList(isLoadMore: Boolean = false) {
        pendingRequest?.dispose()
        // A refresh always asks for page 1.
        pendingRequest = ApiManager.instance.relationApi.getFollowVideo(if (isLoadMore) pageIndex else 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<LiveFollowData>() {
                    override fun onFailure(code: Int, msg: String?) {
                        super.onFailure(code, msg)
                        if (isLoadMore) {
                            dispatchIfCreated("load_more_error")
                        } else {
                            showError()
                        }
                    }

                    override fun onData(data: Optional<LiveFollowData>) {
                        // orNull gives null when the result is absent. The view then gets null
                        // lists, which it handles as an empty page.
                        val result = data.orNull()
                        if (isLoadMore) {
                            postEvent("load_more", result?.roomList, result?.recommendList)
                            pageIndex++
                        } else {
                            postEvent("show", result?.roomList, result?.recommendList, result?.hasNext)
                            pageIndex = 2
                        }
                    }
                })
    }



    fun loadMore() {
        requestList(true)
    }

    /**
     * The flag only controls the loading state; the request is always made.
     */
    fun refresh(isFirstLoading:Boolean) {
        if(isFirstLoading)
        showLoading()
        requestList()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)

        // The index order follows the postEvent arguments in onData. The as? casts turn a wrong
        // type into null instead of throwing.
        when (key) {
            "show" -> view.showAnchorsWithState(data[0] as? MutableList<NLiveAnchor>, data[1] as? MutableList<NLiveAnchor>, data[2] as? Boolean)
            "load_more" -> view.showRecommendAnchors(data[0] as? MutableList<NLiveAnchor>, data[1] as? MutableList<NLiveAnchor>)
            "load_more_error" -> view.isDestroyed()
        }
    }
}
