/*
 * Loads pages of videos for the anchor tag through VideoModel and puts each result into
 * videoLiveData, which comes from BaseVideoPresenter. On failure it only hides the loading and
 * refreshing indicators.
 */
package com.brisazo.vision.vsnapp.tag.video

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultObserver
import com.brisazo.vision.vsnapp.common.videoList.model.VideoModel
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseVideoPresenter
import com.belromex.logutil.LogUtil

class TagVideoPresenter(view: TagVideoView, private val anchorId: String?) : BaseVideoPresenter<TagVideoView, VideoModel>(view, VideoModel()) {
    override fun loadVideos(page: Int) {
        // A null anchor logs and returns before any subscription is cleared or added.
        anchorId ?: let {
            LogUtil.e("VideoFragmentPresenter load data but categoryId is null!")
            return
        }
        // Clears the subscriptions the base presenter holds, so only this newest page request
        // stays tracked.
        clearSubscriptions()
        addSubscription(getModel().getVideos(anchorId, page).subscribe(object : ResultObserver<ShortVideoData>() {
            override fun onData(data: ShortVideoData?) {
                videoLiveData.value = data
            }

            override fun onFailure(errorCode: Int, message: String?) {
                getView().hideLoading()
                getView().setRefreshing(false)
            }
        }))
    }
}
