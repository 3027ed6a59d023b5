/*
 * Pages through the home videos of sourceId, starting at a given video, and publishes each page to
 * the base presenter's main stream, or reports the error to the view.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.HomeImmersiveModel

class HomeImmersivePresenter(view: ImmersiveView, private val sourceId: Int) : BaseImmersivePresenter<HomeImmersiveModel>(view, HomeImmersiveModel()) {

    fun loadHomeVideos(startVideo: ShortVideo, isGoTop: Boolean) {
        unsubscribeRequest()

        // Each call asks for pageSize (10) items, and startVideo and isGoTop are passed to the
        // model unchanged.
        val subscription = model.loadVideos(startVideo, pageSize, sourceId, isGoTop)
                .subscribe(object : ApiSubscriber<ShortVideoData>() {
                    override fun onSuccess(data: ShortVideoData?) {
                        videoData?.value = data
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }

                })
        setRequestSubscription(subscription)
    }
}
