/*
 * Loads one page of an album's videos through AlbumVideoModel. On success the result is put into
 * the presenter's live data; on failure the view gets an error and further paging is turned off.
 */
package com.brisazo.vision.vsnapp.album.video

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.common.videoList.model.AlbumVideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.brisazo.vision.vsnapp.common.videoList.view.VideoListView2
import com.belromex.logutil.LogUtil

class AlbumDetailVideoPresenter(view: VideoListView2, private val albumId: String?)
    : BaseVideoPresenter<VideoListView2, AlbumVideoModel>(view, AlbumVideoModel()) {

    override fun loadVideos(page: Int) {
        // With no album id it logs and returns before startLoading, so no loading state begins.
        if (albumId == null) {
            LogUtil.e("VideoFragmentPresenter load data but albumId is null!")
            return
        }
        startLoading()

        addSubscription(
                model().fetchVideos(albumId, page)
                        .subscribe(object : ResultObserver<ShortVideoData>() {
                            override fun onData(responseData: ShortVideoData?) {
                                // The page result, including null, is passed into the live data as
                                // is.
                                liveData().value = responseData
                            }

                            // Turning off load more stops paging after the view shows the error.
                            override fun onFailure(code: Int, message: String?) {
                                view().showLoadError()
                                view().setLoadMoreEnabled(false)
                            }

                        })
        )
    }

}
