/*
 * Fetches one circle dynamic and its comments from ApiManager.apiService2 and turns each reply
 * into a keyed event, which dispatchEvent maps to CircleDynamicCommentView calls. Replies are
 * observed on the main thread. Detail and comment requests each keep one Disposable, so a new
 * request of either kind drops the earlier one still running, and onDestroy disposes both.
 * Comments are paged by a counter that a fresh load resets and each successful reply advances.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicCommentList
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Loads one circle dynamic and pages through its comments (20 a page).
 */
class CircleDynamicDetailPresenter(view: CircleDynamicCommentView) : LazyFragmentPresenter<CircleDynamicCommentView>(view) {

    private var detailDisposable: Disposable? = null
    private var commentDisposable: Disposable? = null
    /**
     * The next page to ask for, starting at 1.
     */
    private var page = 1
    private val pageSize = 20

    fun loadDynamic(dynamicId: String) {
        // Drops an earlier detail request, so only the latest reply reaches the view.
        detailDisposable?.dispose()
        detailDisposable = ApiManager.apiService2.getCircleDynamicDetail(dynamicId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CircleDynamic>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchIfCreated(KEY_DETAIL_ERROR)
                }

                override fun onData(value: Optional<CircleDynamic>) {
                    val dynamic = value.orNull()
                    // A successful reply with no body is shown as a failed load.
                    if (dynamic == null) {
                        postEvent(KEY_DETAIL_ERROR)
                    } else {
                        postEvent(KEY_DETAIL, dynamic)
                    }
                }
            })
    }

    /**
     * A fresh load starts at page 1; the page advances only after a successful reply, so a failed
     * next page is asked for again.
     */
    fun loadComments(dynamicId: String, loadMore: Boolean) {
        commentDisposable?.dispose()
        if (!loadMore) page = 1
        // Captured so the reply advances from the page it asked for: the reply for page 2 sets
        // page to 3.
        val requested = page
        commentDisposable = ApiManager.apiService2.getCircleDynamicComments(dynamicId, requested, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<CircleDynamicCommentList>() {
                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dispatchIfCreated(KEY_COMMENT_ERROR)
                }

                override fun onData(value: Optional<CircleDynamicCommentList>) {
                    val data = value.orNull()
                    // An empty page also advances the counter.
                    page = requested + 1
                    // The first-page flag tells dispatchEvent whether to replace the rows or
                    // append them.
                    postEvent(KEY_COMMENTS, requested == 1, data)
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        detailDisposable?.dispose()
        commentDisposable?.dispose()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            KEY_DETAIL -> view.showDynamic(data[0] as CircleDynamic)
            KEY_DETAIL_ERROR -> view.showError()
            KEY_COMMENT_ERROR -> view.showLoadError()
            KEY_COMMENTS -> {
                val firstPage = data[0] as Boolean
                // A missing body is handled as an empty page.
                val list = (data[1] as? CircleDynamicCommentList)
                val comments = list?.list.orEmpty().toMutableList()
                // Page 1 with no comments calls showCommentEmpty. Page 1 with 20 comments calls
                // showComments, with a default Pager when the reply has none and a count of 0 when
                // it has no totalCount. Any later page, even an empty one, calls showCommentList.
                if (firstPage && comments.isEmpty()) {
                    view.showCommentEmpty()
                } else if (firstPage) {
                    view.showComments(list?.pager ?: CircleDynamicCommentList.Pager(), comments, null, list?.totalCount ?: 0L)
                } else {
                    view.showCommentList(comments)
                }
            }
        }
    }

    companion object {
        private const val KEY_DETAIL = "key_dynamic_detail"
        private const val KEY_DETAIL_ERROR = "key_dynamic_detail_error"
        private const val KEY_COMMENTS = "key_dynamic_comments"
        private const val KEY_COMMENT_ERROR = "key_dynamic_comments_error"
    }
}
