/*
 * Runs a paged keyword search for viewpoint comments and sends like toggles for single comments.
 * search keeps at most one request alive in subscriber, disposing the previous one before starting
 * another and again when the fragment stops. Results are posted under one of three event keys, and
 * dispatchEvent turns each key into the matching CommentListView call, so a fresh search replaces
 * the list while a load-more appends to it. page holds the next page to request and only moves
 * forward after a successful response.
 */
package com.brisazo.vision.vsnapp.search.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.google.gson.JsonObject
import com.brisazo.data.main.SearchPoint
import com.brisazo.data.user.NewComment
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.search.view.CommentListView
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class SearchResultPointPresenter(view: CommentListView) : LazyFragmentPresenter<CommentListView>(view) {
    companion object {
        const val EVENT_KEY_COMMENT_NORMAL = "normal_data"
        const val EVENT_KEY_COMMENT_MORE = "more_data"
        const val EVENT_KEY_COMMENT_ERROR = "more_error"
    }

    val pageSize = 10
    /**
     * Next page for a load-more. A fresh search requests page 1 and sets this to 2, and each
     * successful load-more requests it and then adds one, e.g. 2 then 3. A failure leaves it
     * unchanged, so a retry asks for the same page.
     */
    private var page = 1

    private var subscriber: ResultSingleObserver<SearchPoint>? = null

    /**
     * 解除订阅
     */
    private fun disposeSubscriber() {
        subscriber?.dispose()
        subscriber = null
    }

    fun likeComment(comment: NewComment) {
        val dataBody = JsonObject()
        // The body sends the comment's current isLiked value as flag. The response is ignored, and
        // nothing is observed on the main thread.
        dataBody.addProperty("flag", comment.isLiked)
        ApiManager
                .relationApi.likeViewPoint(comment.id, RequestBody.create("application/json".toMediaTypeOrNull(), dataBody.toString()))
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<Any>() {
                    override fun onData(value: Optional<Any>) {
                    }

                })
    }

    fun search(keyword: String, loadMore: Boolean, showLoading: Boolean) {
        if (showLoading) {
            view.showLoading()
        }

        // Cancelling the earlier request keeps a slower, older response from posting after a newer
        // one.
        disposeSubscriber()

        subscriber = ApiManager.apiService2
                .searchPoints(keyword, if (loadMore) page else 1, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<SearchPoint>() {
                    override fun onData(value: Optional<SearchPoint>) {
                        val data = value.orNull()
                        val list = data?.list
                        if (loadMore) {
                            postEvent(EVENT_KEY_COMMENT_MORE, list)
                            page++
                        } else {
                            postEvent(EVENT_KEY_COMMENT_NORMAL, list)
                            page = 2
                        }
                    }

                    // A failed load-more posts an error event so the list can show it, while a
                    // failed fresh search only hides the loading indicator.
                    override fun onFailure(code: Int, message: String?) {
                        if (loadMore) {
                            // 如果是加载更多出现错误
                            dispatchIfCreated(EVENT_KEY_COMMENT_ERROR)
                        } else {
                            view.hideLoading()
                        }
                    }
                })
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            EVENT_KEY_COMMENT_NORMAL -> {
                view.setComments(data[0] as? List<NewComment>)
            }
            EVENT_KEY_COMMENT_MORE -> {
                view.appendComments(data[0] as? List<NewComment>)
            }
            EVENT_KEY_COMMENT_ERROR -> {
                view.showLoadMoreError()
            }
        }
    }

    override fun onFragmentStop(owner: LifecycleOwner?) {
        super.onFragmentStop(owner)
        disposeSubscriber()
    }
}
