/*
 * Loads a paged list of short videos for one community topic category, ten per request, and sends
 * like requests for single videos. refresh resets page to 1 and replaces the shown list, while
 * loadMore asks for the next page and appends it. Both go through loadVideos, which first disposes
 * any pending request. Its callbacks post keyed events, and dispatchEvent handles the same keys by
 * calling TopicFlowView. setCategoryId must run before loading to target any category but 0.
 */
package com.brisazo.vision.vsnapp.community.topic

import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

class CommunityTopicFlowPresenter(view: TopicFlowView) : LazyFragmentPresenter<TopicFlowView>(view) {
    private var subscription: Disposable? = null
    private var cursorTime: Long? = null
    /**
     * Next page to request; refresh resets it to 1 and only a successful response advances it, so
     * a failed load more asks for the same page again.
     */
    private var page = 1
    /**
     * Null and 0 both send category 0 in the request.
     */
    private var categoryId: Int? = 0

    fun loadMore() {
        loadVideos(true)
    }

    /**
     * isRetry only decides whether the loading state is shown; with false the current content
     * stays while the request runs.
     */
    fun refresh(isRetry: Boolean) {
        page = 1
        if (isRetry) {
            showLoading()
        }
        loadVideos(false)
    }

    fun setCategoryId(id: Int?) {
        categoryId = id
    }

    //点赞
    fun toggleLike(video: ShortVideo) {
        val like = video.isDigged ?: true
        val reqParams = ReqParamsBuilder.likeVideo(like)
        ApiManager.relationApi.likeVideo(video.id ?: 0, reqParams).subscribeOn(Schedulers.io()).subscribe(LikeCallback())
    }

    private fun loadVideos(isLoadMore: Boolean) {
        // Cancels a pending page request so two responses cannot both arrive and each advance
        // page, for example a refresh started during a load more.
        subscription?.dispose()
        if (cursorTime == null || page == 1) {
            cursorTime = DateTime.now().millis
        }
        val cursorTime = cursorTime ?: DateTime.now().millis
        // The response is observed on the main thread because the callbacks end in view updates.
        ApiManager.relationApi.getCommunityTopicVideos(categoryId ?: 0, page, 10).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                ResultSingleObserver<ShortVideoData>() {
            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                //网络异常
                if (isLoadMore) {
                    postEvent("load_more_error")
                } else {
                    showError()
                }
            }

            override fun onData(data: Optional<ShortVideoData>) {
                val insurances = data.orNull()
                // A load more with a null or empty list still posts load_more, which reaches the
                // view as an empty list; only a refresh shows the empty state.
                if (isLoadMore) {
                    postEvent("load_more", insurances?.list)
                } else {
                    if (insurances?.list.isNullOrEmpty()) {
                        showEmpty()
                    } else {
                        postEvent("show", insurances?.list)
                    }
                }
                // Incremented after every successful response, even an empty one, so a refresh
                // loads page 1 and leaves page at 2 for the next loadMore.
                page++
            }
        }).apply { subscription = this }
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            "show"//刷新
            -> getView().showVideos(data.getOrNull(0) as? MutableList<ShortVideo>
                    ?: arrayListOf())
            "load_more"//加载更多
            -> getView().appendVideos(data.getOrNull(0) as? MutableList<ShortVideo>
                    ?: arrayListOf())
            "load_more_error"//加载更多错误
            -> getView().showLoadMoreError()
        }
    }

    class LikeCallback : ResultSingleObserver<Any>() {
        override fun onData(data: Optional<Any>) {
        }
    }
}
