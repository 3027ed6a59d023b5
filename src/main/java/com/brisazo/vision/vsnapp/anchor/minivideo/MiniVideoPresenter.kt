/*
 * Loads an author's videos one page at a time through the relation API and hands the results to
 * MiniVideoView. loadVideos disposes the previous list request first, so only the newest one can
 * deliver. Results come back on the main thread. A success or a load-more failure is turned into a
 * postEvent key, which dispatchEvent maps to a view call. An empty first page or a failed first
 * page goes straight to showEmpty or showError. Like requests run on the io scheduler and are not
 * kept.
 */
package com.brisazo.vision.vsnapp.anchor.minivideo

import com.google.common.base.Optional
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MiniVideoPresenter(view: MiniVideoView) : LazyFragmentPresenter<MiniVideoView>(view) {

    /**
     * Starts at 1, is reset by refresh and goes up after every successful response, even an empty
     * one.
     */
    var page = 1

    private var disposable: Disposable? = null

    fun likeVideo(video: ShortVideo) {
        // A null isDigged counts as true when the request params are built.
        val isLike = video.isDigged ?: true
        val params = ReqParamsBuilder.likeVideo(isLike)

        // Not stored in disposable, so cancelRequests does not affect this request.
        HttpApiFactory.getRelationApi()
                .likeVideo(video.id ?: 0, params)
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultSingleObserver<Any>() {
                    // The response is not used
                    override fun onData(value: Optional<Any>) {
                    }
                })
    }

    fun loadVideos(authorId: String, type: Int, isLoadMore: Boolean = false) {
        // The observer is itself the Disposable kept below, so a refresh that starts during a
        // load-more drops the older result, and the reverse holds too.
        disposable?.dispose()
        val observer = object : ResultSingleObserver<ShortVideoData>() {
            override fun onData(value: Optional<ShortVideoData>) {
                val data = value.orNull()
                // A load-more result is posted even when null or empty; dispatchEvent then passes
                // an empty list, and appendVideos takes its under-10 path.
                if (isLoadMore) {
                    postEvent("load_more", data?.list)
                } else if (data?.list.isNullOrEmpty()) {
                    this@MiniVideoPresenter.showEmpty()
                } else {
                    postEvent("show", data?.list)
                }
                page++
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                if (isLoadMore) {
                    postEvent("load_more_error")
                } else {
                    this@MiniVideoPresenter.showError()
                }
            }
        }

        HttpApiFactory.getRelationApi()
                .getAnchorVideoList(authorId, page, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
        disposable = observer
    }

    fun loadMore(authorId: String, type: Int) {
        loadVideos(authorId, type, true)
    }

    fun refresh(authorId: String, type: Int, enableLoading: Boolean) {
        // Reset before loadVideos so the request asks for page 1. When refresh is called on the
        // main thread, showLoading runs before the result, because the result is delivered through
        // a posted main-thread task.
        page = 1
        loadVideos(authorId, type)
        if (enableLoading) {
            showLoading()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun dispatchEvent(key: String, vararg arg: Any?) {
        super.dispatchEvent(key, *arg)
        when (key) {
            "show" -> {
                val list = arg[0] as? MutableList<ShortVideo> ?: mutableListOf()
                view.showVideos(list)
            }
            "load_more" -> {
                val list = arg[0] as? MutableList<ShortVideo> ?: mutableListOf()
                view.appendVideos(list)
            }
            "load_more_error" -> {
                view.finishLoading()
            }
        }
    }

    fun cancelRequests() {
        disposable?.dispose()
    }
}
