/*
 * Copies only the activity field of a fetched video onto the video passed in; an absent result or
 * a failure leaves that video unchanged.
 */
package com.brisazo.vision.vsnapp.common.comment

import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.ResultSingleObserver

/**
 * @Description: 用请求结果更新video的activity
 */
class VideoDetailObserver(private val video: ShortVideo) : ResultSingleObserver<ShortVideo>() {
    override fun onData(value: Optional<ShortVideo>) {
        value.orNull()?.let {
            video.activity = it.activity
        }
    }

    override fun onFailure(code: Int, message: String?) {}
}
