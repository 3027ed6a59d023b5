/*
 * Loads one album's short videos and sends each successful result into one of the two video
 * streams that the base presenter forwards to the view. Any request still running is cancelled
 * first, so only the newest album request can deliver a result.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.album.data.FetchMode
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.AlbumImmersiveModel

class AlbumImmersivePresenter(view: ImmersiveView, private val albumId: String) : BaseImmersivePresenter<AlbumImmersiveModel>(view, AlbumImmersiveModel()) {

    /**
     * id and fetchMode are passed to the model as given, and fetchMode also decides which stream
     * receives the response when it arrives.
     */
    fun loadAlbum(id: Int?, fetchMode: String?) {
        unsubscribeRequest()

        val subscription = model.loadAlbum(albumId, id, fetchMode)
                .subscribe(object : ApiSubscriber<ShortVideoData>() {
                    override fun onSuccess(data: ShortVideoData?) {
                        // The initial fetch feeds the main list, any other fetch mode the default list
                        if (fetchMode == FetchMode.FETCH_INIT.mode) {
                            videoData?.value = data
                        } else {
                            defaultVideoData.value = data
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }

                })
        setRequestSubscription(subscription)
    }
}
