/*
 * Looks up where a video id should jump to and reports the answer through a VideoJumpListener.
 * Only the latest request is kept. Starting a new one disposes the previous subscription, so the
 * earlier listener is not called. Results are observed on the main thread.
 */
package com.brisazo.vision.vsnapp.utils

import com.google.common.base.Optional
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import com.brisazo.vision.vsnapp.ResultSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object VideoJumpLoader {

    private var pendingRequest: Disposable? = null

    fun loadVideoJump(id: Long, videoJumpListener: VideoJumpListener) {
        pendingRequest?.also {
            if (!it.isDisposed) {
                pendingRequest?.dispose()
            }
        }

        HttpApiFactory.relationApi.getVideoJump(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(VideoJumpCallback(videoJumpListener))
            .also { pendingRequest = it }

    }


    class VideoJumpCallback(private val videoJumpListener: VideoJumpListener) :
        ResultSingleObserver<Map<String, Int>>() {

        /**
         * An album id takes priority over a video id. With neither present, or with no data at
         * all, onVideoId receives 0.
         */
        override fun onData(data: Optional<Map<String, Int>>) {
            val old = data.orNull()
            val albumId = old?.get("albumId")
            val videoId = old?.get("videoId")
            if (albumId != null) {
                videoJumpListener.onAlbumId(albumId)
            } else {
                videoJumpListener.onVideoId(videoId ?: 0)
            }
        }

        /**
         * A null message is passed on as an empty string.
         */
        override fun onFailure(code: Int, msg: String?) {
            videoJumpListener.onError(msg ?: "")
        }

    }

}
