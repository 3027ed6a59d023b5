/*
 * Searches users for a keyword page by page and feeds the results to the view through three
 * LiveData holders that onCreate observes. searchAnchors restarts at page 1 for a fresh search,
 * while loadNextPage raises pageIndex first and routes the response to moreAnchorListData. If a
 * next-page request fails, the counter steps back so the same page is fetched again. onCreate must
 * run before results arrive, so that the observers can forward them to appendAnchors, setAnchors
 * and showMessage.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.common.base.Optional
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.SearchResultAnchor
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.FollowAnchorListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchResultAnchorPresenter(view: FollowAnchorListView) : LazyFragmentPresenter<FollowAnchorListView>(view) {

    /**
     * Page number sent to getSearchUser. A fresh search resets it to 1, loadNextPage raises it,
     * and a failed next page lowers it again, so if page 2 fails the next loadNextPage asks for
     * page 2 again.
     */
    private var pageIndex = 1
    private val anchorListData = MutableLiveData<List<FollowAnchorInfo>>()
    private val moreAnchorListData = MutableLiveData<List<FollowAnchorInfo>>()
    private val traceIdData = MutableLiveData<String>()

    fun getAnchorList(): MutableLiveData<List<FollowAnchorInfo>> {
        return anchorListData
    }

    fun loadNextPage(keyword: String) {
        pageIndex++
        searchAnchors(keyword, true)
    }

    fun getMoreAnchorList(): MutableLiveData<List<FollowAnchorInfo>> {
        return moreAnchorListData
    }

    fun searchAnchors(keyword: String, cacheNextPage: Boolean, createIfAbsent: Boolean = false) {

        if (!cacheNextPage) {
            pageIndex = 1
        }

        clearDisposables()
        if (createIfAbsent) {
            view.showLoading()
        }

        val disposableObserver = object : ResultSingleObserver<SearchResultAnchor>() {
            override fun onData(value: Optional<SearchResultAnchor>) {
                val searchResultAnchorResult = value.orNull()
                searchResultAnchorResult?.let {
                    // The trace id is published for every non-null response, first page or not, so
                    // showMessage runs on each one.
                    traceIdData.value = searchResultAnchorResult.traceId
                    if (cacheNextPage) {
                        moreAnchorListData.value = searchResultAnchorResult.list
                    } else {
                        // An empty first page shows the empty state and leaves anchorListData
                        // unchanged. The list must be non-null on this branch, while the next-page
                        // branch passes it on unchecked.
                        if (searchResultAnchorResult.list!!.isEmpty()) {
                            view.showEmpty()
                        } else {
                            anchorListData.value = searchResultAnchorResult.list
                        }
                    }
                }
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (cacheNextPage) {
                    pageIndex--
                }
                view.showError()
            }
        }
        ApiManager.relationApi
                .getSearchUser(keyword, pageIndex)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver)
        addDisposable(disposableObserver)
    }

    override fun onCreate(lifecycleOwner: LifecycleOwner) {
        super.onCreate(lifecycleOwner)
        anchorListData.observe(lifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                view.appendAnchors(it)
            }
        })
        traceIdData.observe(lifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                view.showMessage(it)
            }
        })
        moreAnchorListData.observe(lifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                view.setAnchors(it)
            }
        })
    }
}
