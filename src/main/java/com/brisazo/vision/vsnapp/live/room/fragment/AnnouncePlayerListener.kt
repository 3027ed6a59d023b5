/*
 * Forwards player callbacks from a SuperPlayerView to the owning LiveAnnounceFragment. Each of the
 * four overrides first runs the VideoPlayTracker base handling, then calls the matching fragment
 * method, which is skipped when owner is null.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * 直播页公告
 */
internal class AnnouncePlayerListener(
        fragment: LiveAnnounceFragment,
        pageTitle: String,
        data: ShortVideo,
        playerView: SuperPlayerView
) : VideoPlayTracker<LiveAnnounceFragment>(fragment, pageTitle, data, playerView, null) {

    /**
     * A pause reaches the fragment as onPlayerStopped, which receives the fullscreen and autoplay
     * flags.
     */
    override fun onPause(playerView: SuperPlayerView, isFullScreen: Boolean, isAutoPlay: Boolean) {
        super.onPause(playerView, isFullScreen, isAutoPlay)
        owner?.onPlayerStopped(playerView, isFullScreen, isAutoPlay)
    }

    /**
     * The fragment hook here takes no arguments.
     */
    override fun onPlay(playerView: SuperPlayerView) {
        super.onPlay(playerView)
        owner?.onPlayerStarted()
    }

    override fun onPlayBegin(playerView: SuperPlayerView, isAutoPlay: Boolean) {
        super.onPlayBegin(playerView, isAutoPlay)
        owner?.onPlayBegin(playerView, isAutoPlay)
    }

    override fun onResume(playerView: SuperPlayerView, isFullScreen: Boolean, isAutoPlay: Boolean) {
        super.onResume(playerView, isFullScreen, isAutoPlay)
        owner?.onPlayerResumed(playerView, isFullScreen, isAutoPlay)
    }

}
