/*
 * Loads one page of videos for a home navigation entry and publishes them. loadData sends the
 * entry's id, the page and a fixed size of 10 to the model. It wraps the response's list and
 * traceId in a VideoData for publishVideos. On failure it hides loading and turns refresh off.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.google.common.base.Optional
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.NavigationVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoTopicView

class NavigationVideoPresenter (view: ShortVideoTopicView, private val navigation: HomeNavigation?) :
        BaseVideoPresenter<ShortVideoTopicView, NavigationVideoModel>(view, NavigationVideoModel()) {

    override fun loadData(page: Int, isRefresh: Boolean) {
        clearDisposables()

        // The size here is fixed at 10 and does not come from getPageSize.
        val single = getModel().loadNavigationVideos(navigation?.id.toString(), page, 10)
        val observer = object : ResultSingleObserver<ShortVideoData>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onData(value: Optional<ShortVideoData>) {
                val data = value.orNull()
                // A missing response is still published, as a VideoData whose list and traceId are
                // null.
                publishVideos(VideoData(data?.list, data?.traceId), page)
            }
        }
        single.subscribe(observer)
        addDisposable(observer)

    }
}
