/*
 * Loads recommended anchors of one type page by page on the IO thread and hands each page to the
 * view on the main thread. A fresh load resets paging to page 1 and posts its list under the key
 * "data", while a load-more keeps the current page and posts under "data_more". dispatchEvent
 * matches those same keys and calls the view's replace or append method. pageIndex is the only
 * paging state, and it advances only when a response arrives.
 */
package com.brisazo.vision.vsnapp.follow.presenter

import com.google.common.base.Optional
import com.brisazo.data.follow.RecommendFollow
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.follow.view.FollowAnchorListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class FollowAnchorListPresenter(view: FollowAnchorListView) : LazyFragmentPresenter<FollowAnchorListView>(view) {

    /**
     * Page to request next: a fresh load asks for page 1 and leaves 2, and a following load-more
     * asks for 2 and leaves 3.
     */
    private var pageIndex = 1

    private var requestDisposable: Disposable? = null

    fun loadAnchors(type: Int, loadMore: Boolean = false, showLoading: Boolean = false) {
        // Cancels any request still running, so an older page cannot arrive after a newer one.
        requestDisposable?.dispose()
        if (showLoading) view.showLoading()
        if (!loadMore) pageIndex = 1
        val disposable = ApiManager.getRelationApi()
                .getRecommendFollow(type, pageIndex)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<RecommendFollow>() {
                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        super.onFailure(errorCode, errorMsg)
                        view.showError()
                    }

                    override fun onData(t: Optional<RecommendFollow>) {
                        val data = t.orNull()
                        view.showContent()
                        // Not advanced in onFailure, so retrying a failed load-more asks for the
                        // same page again.
                        pageIndex++
                        if (loadMore) {
                            postEvent("data_more", data?.data)

                        } else {
                            postEvent("data", data?.data)
                        }
                    }
                })
        requestDisposable = disposable
        addDisposable(disposable)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "data" -> {
                // Falls back to an empty list when the payload is null or is not a list.
                val list = data[0] as? MutableList<FollowAnchorInfo>
                view.onAnchorsLoaded(list ?: arrayListOf<FollowAnchorInfo>())
            }
            "data_more" -> {
                val list = data[0] as? MutableList<FollowAnchorInfo>
                view.onMoreAnchorsLoaded(list ?: arrayListOf<FollowAnchorInfo>())
            }
        }
    }
}
