/*
 * Loads the short videos of the user identified by userId and publishes them to the base
 * presenter's main video stream, or shows the error code and message on the view.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.AnchorImmersiveModel

class AnchorImmersivePresenter(view: ImmersiveView, private val userId: String) : BaseImmersivePresenter<AnchorImmersiveModel>(view, AnchorImmersiveModel()) {
    fun loadAnchorVideos() {
        // Cancels the previous list request so that a slower, earlier response cannot overwrite
        // this one.
        unsubscribeRequest()

        val subscription = model.loadAnchor(userId)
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
