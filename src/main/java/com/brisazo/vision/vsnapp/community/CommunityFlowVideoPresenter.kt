/*
 * Loads community video pages through PagedVideoModel and keeps the page number of any load in
 * flight, so a load cut off by onPause is started again by onResume. Results are written to the
 * videos data held by the base presenter; a failure hides loading and disables refresh.
 */
package com.brisazo.vision.vsnapp.community

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.feed2.PagedVideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseFlowVideoPresenter
import com.belromex.logutil.LogUtil
import io.reactivex.disposables.Disposable

class CommunityFlowVideoPresenter(view: CommunityPageView, private val categoryId: Int?)
    : BaseFlowVideoPresenter<CommunityPageView, PagedVideoModel>(view, PagedVideoModel()) {

    override fun onPause(owner: LifecycleOwner?) {
        super.onPause(owner)
        // If nothing is loading, pausedPage becomes null and resume starts no request.
        pausedPage = loadingPage
        loadingPage = null
        disposeLoad()
    }

    override fun onResume(owner: LifecycleOwner?) {
        super.onResume(owner)
        pausedPage?.let {
            pausedPage = null
            loadPage(it)
        }
    }

    private var loadingPage: Int? = null
    private var pausedPage: Int? = null

    private var loadDisposable: Disposable? = null
    private fun disposeLoad() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun loadPage(page: Int) {
        // Without a category id, no request is made and only a warning is logged.
        categoryId ?: run {
            LogUtil.warn("VideoFragmentPresenter load data but categoryId is null!")
            return
        }
        clearDisposables()
        val callback = object : ResultSingleObserver<ShortVideoData>() {
            override fun onData(data: Optional<ShortVideoData>) {
                // Clearing loadingPage on both success and failure keeps a later pause from
                // replaying a page that has already finished.
                loadingPage = null
                getVideosData().value = data.orNull()
            }

            override fun onFailure(code: Int, message: String?) {
                loadingPage = null
                view.hideLoading()
                view.setRefreshEnabled(false)
            }
        }
        // The callback is kept both as loadDisposable for disposeLoad and in the base disposables,
        // which the next loadPage clears.
        loadDisposable = callback
        loadingPage = page
        getModel().loadPagedVideos(getPageSize(), page).subscribe(callback).also {
            addDisposable(callback)
        }
    }
}
