/*
 * Loads one page of videos for a navigation entry, ten per page. Results go to the base
 * presenter's live data; on failure the view is told to stop refreshing and to offer a retry.
 */
package com.brisazo.vision.vsnapp.home.presenter

import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.common.videoList.model.VideoListRepository
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.home.contract.NavigationView

class NavigationVideoPresenter(view: NavigationView, private val navigation: HomeNavigation?) : BaseVideoPresenter<NavigationView, VideoListRepository>(view, VideoListRepository()) {

    override fun loadVideos(page: Int) {
        disposeRequest()
        // A null navigation sends the id as the string "null", since toString on a nullable id
        // yields that value.
        addCommonSubscription(repository.loadNavigationVideos(navigation?.id.toString(), page, 10).subscribe(object : ResultObserver<ShortVideoData>() {
            override fun onData(data: ShortVideoData?) {
                videoLiveData.value = data
            }

            override fun onFailure(code: Int, message: String?) {
                view.stopRefreshing()
                view.loadRetry(false)
            }
        }))
    }
}
