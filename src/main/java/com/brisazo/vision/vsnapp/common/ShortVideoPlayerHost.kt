package com.brisazo.vision.vsnapp.common

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * Supplies and controls the player used for short video playback.
 */
interface ShortVideoPlayerHost {
    fun pausePlayback()
    /**
     * The returned tracker follows playback of this video in the given view.
     */
    fun createPlayer(video: ShortVideo, playerView: SuperPlayerView): VideoPlayTracker<*>
    fun onFullscreenChanged(isFullscreen: Boolean)
}
