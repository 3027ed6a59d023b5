/*
 * Loads the follow feed, which takes no parameters, and publishes it to the base presenter's main
 * video stream, or shows the error code and message on the view if the call fails.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.FollowImmersiveModel

class FollowImmersivePresenter(view: ImmersiveView) : BaseImmersivePresenter<FollowImmersiveModel>(view, FollowImmersiveModel()) {

    fun loadFollowVideos() {
        unsubscribeRequest()

        val subscription = model.loadFollow()
                .subscribe(object : ApiSubscriber<ShortVideoData>() {
                    override fun onSuccess(data: ShortVideoData?) {
                        videoData?.value = data
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }

                })
        // Stored so that a later call or onDestroy can cancel it.
        setRequestSubscription(subscription)
    }

}
