/*
 * Loads one page of ranking videos of a given type and publishes them. The type string and the
 * page go to the model with no page size. The response's list and traceId are wrapped in a
 * VideoData for publishVideos, and a failure hides loading and turns refresh off.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.TypeVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoLiveView

class RankingListVideoFragmentPresenter (view: ShortVideoLiveView, private val type: String) :
        BaseVideoPresenter<ShortVideoLiveView, TypeVideoModel>(view, TypeVideoModel()) {

    override fun loadData(page: Int, isRefresh: Boolean) {
        clearDisposables()


        // The request is keyed only by the type given at construction and the page.
        val single = getModel().loadTypeVideos(type, page)
        single.subscribe(object : ResultSingleObserver<ShortVideoData>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onData(value: Optional<ShortVideoData>) {
                val data = value.orNull()
                // A missing response is still published, as VideoData(null, null).
                publishVideos(VideoData(data?.list, data?.traceId), page)
            }
        })

    }

}
