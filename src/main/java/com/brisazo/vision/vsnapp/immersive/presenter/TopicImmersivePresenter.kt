/*
 * Pages through the videos of topic topicId, starting at a given video, and publishes each page to
 * the main video stream, or reports any failure to the view.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.TopicImmersiveModel

class TopicImmersivePresenter(view: ImmersiveView, private val topicId: Int) : BaseImmersivePresenter<TopicImmersiveModel>(view, TopicImmersiveModel()) {

    fun loadTopicVideos(startVideo: ShortVideo, isGoTop: Boolean) {
        unsubscribeRequest()

        // Each call requests pageSize (10) items, and startVideo and isGoTop go to the model
        // unchanged.
        val subscription = model.loadVideos(startVideo, pageSize, topicId, isGoTop)
                .subscribe(object : ApiSubscriber<ShortVideoData>() {
                    override fun onSuccess(data: ShortVideoData?) {
                        videoData?.value = data
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }

                })
        // Kept so that the next call or onDestroy can cancel this request.
        setRequestSubscription(subscription)
    }
}
