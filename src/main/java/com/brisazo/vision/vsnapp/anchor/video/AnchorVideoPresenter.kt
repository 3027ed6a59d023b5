/*
 * Loads one page of an anchor's videos through AnchorVideoModel. On success the result is put into
 * the presenter's live data; on failure the view gets an error and load more is disabled.
 */
package com.brisazo.vision.vsnapp.anchor.video

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.common.videoList.model.AnchorVideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.belromex.logutil.LogUtil

class AnchorVideoPresenter(view: AnchorVideoView, private val categoryId: String?)
    : BaseVideoPresenter<AnchorVideoView, AnchorVideoModel>(view, AnchorVideoModel()) {

    override fun loadVideos(page: Int) {
        // With no id it logs and returns before startLoading is called.
        if (categoryId == null) {
            LogUtil.e("VideoFragmentPresenter load data but categoryId is null!")
            return
        }
        startLoading()

        addSubscription(
                model().fetchVideos(categoryId, page)
                        .subscribe(object : ApiSubscriber<ShortVideoData>() {
                            override fun onNext(responseData: ShortVideoData?) {
                                // Each emitted page, including null, replaces the live data value.
                                liveData().value = responseData
                            }

                            // The view shows the load error, and paging stops.
                            override fun onError(code: Int, message: String?) {
                                view().showLoadError()
                                view().setLoadMoreEnabled(false)
                            }

                        })
        )
    }

}
