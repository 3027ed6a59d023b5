/*
 * Base presenter for paged short video lists: fetchPage asks the subclass's loadVideos for one
 * page and sends the result to the view through the event mechanism. A successful page is posted
 * under liveDataKey, and dispatchEvent turns it into showShortVideoPage(isStartPage, data). A
 * failure goes to onError with the page and the error code.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.callback.ShortVideoLoadView
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragmentPresenter
import io.reactivex.Single

abstract class BaseFlowVideoPresenter2<T : ShortVideoLoadView>(view: T) : BaseLoadMoreFragmentPresenter<T>(view) {

    override fun fetchPage(page: Int, reload: Boolean) {
        if (reload) {
            view.showLoading()
        }
        loadVideos(page)
            .subscribeWith(object : ResultSingleObserver<ShortVideoData>() {
                override fun onFailure(code: Int, msg: String?) {
                    this@BaseFlowVideoPresenter2.onError(page, code, msg)
                }

                override fun onData(data: Optional<ShortVideoData>) {
                    val shortVideoData = data.orNull()
                    // A null body or null list counts as zero items, and onLoadComplete receives
                    // that count.
                    val size = shortVideoData?.list?.size ?: 0
                    postEvent(liveDataKey, isStartPage(page), shortVideoData)
                    onLoadComplete(page, size)
                }
            })
            .let {
                // Registered so this request is disposed together with the presenter's other
                // disposables.
                addDisposable(it)
            }
    }


    protected abstract fun loadVideos(page: Int): Single<Result<ShortVideoData>>

    override fun dispatchEvent(key: String, vararg params: Any?) {
        super.dispatchEvent(key, *params)
        when (key) {
            liveDataKey -> {
                view.showShortVideoPage(params[0] as Boolean, params[1] as? ShortVideoData)
            }
        }
    }


    private val liveDataKey = "liveDataVideos"
}
