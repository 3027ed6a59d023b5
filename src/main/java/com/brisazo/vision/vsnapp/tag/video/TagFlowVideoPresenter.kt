/*
 * Loads one page of a tag's videos through TagVideoModel and publishes the result to the base
 * presenter's videos LiveData, which the view observes.
 */
package com.brisazo.vision.vsnapp.tag.video

import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.callback.ShortVideoDetailView
import com.brisazo.vision.vsnapp.common.feed2.TagVideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseFlowVideoPresenter
import com.belromex.logutil.LogUtil

class TagFlowVideoPresenter(
        view: ShortVideoDetailView,
        private val categoryId: String?
)
    : BaseFlowVideoPresenter<ShortVideoDetailView, TagVideoModel>(view, TagVideoModel()) {


    override fun loadPage(page: Int) {
        // With no category id it only logs a warning: no request is made and the view's loading
        // and refresh state stay as they were.
        if (categoryId == null) {
            LogUtil.w("VideoFragmentPresenter load data but categoryId is null!")
            return
        }
        clearDisposables()
        getModel().loadTagVideos(categoryId, page)
                .subscribeWith(object : ResultSingleObserver<ShortVideoData>() {
                    override fun onData(value: Optional<ShortVideoData>) {
                        // An empty result publishes null.
                        getVideosData().value = value.orNull()
                    }

                    // On failure, loading is hidden and refresh is disabled.
                    override fun onFailure(code: Int, message: String?) {
                        view.hideLoading()
                        view.setRefreshEnabled(false)
                    }
                })
                .apply { addDisposable(this) }
    }
}
