/*
 * Loads the videos for one tag name and publishes them to the main video stream, while a null or
 * blank tag publishes an empty ShortVideoData without making a request.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.TagImmersiveModel

class TagImmersivePresenter(view: ImmersiveView, private val tagName: String?) : BaseImmersivePresenter<TagImmersiveModel>(view, TagImmersiveModel()) {
    fun loadTagVideos() {
        // Without a tag there is nothing to request, so an empty result is published
        if (tagName.isNullOrBlank()) {
            // This value goes through the same observer as a real result, so showVideo receives a
            // default-constructed ShortVideoData.
            videoData?.value = ShortVideoData()
        } else {
            // tagName is smart-cast to String here because isNullOrBlank returned false.
            val subscription = model.loadTag(tagName)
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
}
