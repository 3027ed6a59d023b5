/*
 * Loads one page of follow videos from a VideoRepository and publishes the result through the base
 * presenter's live data. A failure shows the error view and disables pull-to-refresh.
 */
package com.brisazo.vision.vsnapp.follow.video

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.common.videoList.b.VideoRepository
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter

class FollowVideoPresenter(view: FollowVideoView)
    : BaseVideoPresenter<FollowVideoView, VideoRepository>(view, VideoRepository()) {

    override fun loadVideo(page: Int) {
        // The loading state shows before the request; success clears it only through whatever
        // observes liveData.
        showLoading()
        request(model.loadVideo(page).subscribe(object : ApiSubscriber<ShortVideoData>() {
            override fun onSuccess(data: ShortVideoData?) {
                // A null body is posted as is, so observers must accept null.
                liveData().value = data
            }

            override fun onFailure(code: Int, reason: String?) {
                view.showError()
                // After a failure pull-to-refresh stays off until other code turns it back on.
                view.setRefreshEnabled(false)
            }
        }))
    }
}
