package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.video.ShortVideo

/**
 * Action listener for videos.
 */

interface VideoActionListener {
    /**
     * Handles an event on [video].
     */
    fun onVideoEvent(video: ShortVideo)

}
