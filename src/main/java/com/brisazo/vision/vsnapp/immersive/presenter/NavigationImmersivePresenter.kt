/*
 * Loads the videos of the navigation entry identified by navigationId and delivers them to the
 * base presenter's main stream, or sends the error code and message to the view.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.NavigationImmersiveModel

class NavigationImmersivePresenter(view: ImmersiveView, private val navigationId: String) : BaseImmersivePresenter<NavigationImmersiveModel>(view, NavigationImmersiveModel()) {
    fun loadNavigationVideos() {
        // Drops any earlier navigation request, so only this request's result reaches the stream.
        unsubscribeRequest()

        val subscription = model.loadNavigation(navigationId)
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
