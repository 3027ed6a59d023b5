/*
 * Fetches pages of live-room search results for the view's keyword, with
 * BaseLoadMoreFragmentPresenter calling fetchPage as part of its load-more flow. Each response is
 * posted under liveDataKey together with whether it is the start page, so showLiveAnchors receives
 * that flag along with the list. The item count goes back through onLoadComplete, and failures go
 * to onError. A null or empty keyword makes fetchPage return with no request and no completion or
 * error callback.
 */
package com.brisazo.vision.vsnapp.search.presenter

import com.google.common.base.Optional
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.SearchLive
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import com.brisazo.vision.vsnapp.search.view.LiveAnchorListView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 搜索 直播 的逻辑处理
 */
class SearchResultLivePresenter(view: LiveAnchorListView) : BaseLoadMoreFragmentPresenter<LiveAnchorListView>(view) {

    private var loadDisposable: io.reactivex.disposables.Disposable? = null
    private val liveDataKey = "liveDataLiveRoom"

    //加载页面
    override fun fetchPage(page: Int, showLoading: Boolean) {
        val keyword = this.view.keyword
        if (keyword.isNullOrEmpty()) {
            return
        }
        if (showLoading) {
            this.view.showLoading()
        }
        // Only the latest page request stays live; the earlier one is disposed before its result
        // can post.
        loadDisposable?.dispose()
        val disposableObserver = object : ResultSingleObserver<SearchLive>() {
            override fun onData(value: Optional<SearchLive>) {
                val data = value.orNull()

                // A null body or list counts as 0 items when completion is reported.
                val size = data?.list?.size ?: 0

                //发送事件，逻辑层面通知view层做出相应的处理
                postEvent(liveDataKey, isStartPage(page), data?.list)

                //加载完成回调
                onLoadComplete(page, size)
            }

            override fun onFailure(code: Int, message: String?) {
                //加载页面失败处理，逻辑层面通知view层做出相应的处理
                onError(page, code, message)
            }
        }
        ApiManager.relationApi
                .searchLive(keyword, page, getPageLimit())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver)
        loadDisposable = disposableObserver
        addDisposable(disposableObserver)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            view.showLiveAnchors(data[0] as Boolean, data[1] as? List<NLiveAnchor>?)
        }
    }

}
