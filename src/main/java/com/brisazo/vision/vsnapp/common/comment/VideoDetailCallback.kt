/*
 * Copies the activity field of a fetched ShortVideo onto the video this callback was built with; a
 * null result or a failure leaves it unchanged.
 */
package com.brisazo.vision.vsnapp.common.comment

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.ResultObserver

class VideoDetailCallback(private val video: ShortVideo) : ResultObserver<ShortVideo>() {
    override fun onData(result: ShortVideo?) {
        if (result != null) {
            video.activity = result!!.activity
        }
    }

    override fun onFailure(code: Int, msg: String?) {
    }
}
