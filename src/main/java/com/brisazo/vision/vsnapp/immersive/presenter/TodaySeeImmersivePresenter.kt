/*
 * Pages through the TodaySee videos starting at a given video and publishes each page to the main
 * video stream. It calls the comment API directly instead of the model. The HomeImmersiveModel it
 * is built with still serves the base presenter's position, follow and detail calls.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiClient
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.HomeImmersiveModel
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TodaySeeImmersivePresenter(view: ImmersiveView) : BaseImmersivePresenter<HomeImmersiveModel>(view, HomeImmersiveModel()) {

    fun loadTodaySeeVideos(startVideo: ShortVideo, isGoTop: Boolean) {
        unsubscribeRequest()

        // The request runs on the IO scheduler and its result is observed on the Android main
        // thread, which is where LiveData.value must be set.
        val subscription = ApiClient.ApiServiceProvider.getCommentApi()
                .getTodaySeeVideos(startVideo.id.toString(), pageSize = pageSize, isGoTop = isGoTop)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
