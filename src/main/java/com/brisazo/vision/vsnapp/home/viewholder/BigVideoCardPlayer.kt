/*
 * Adapts the shared video play tracker to a big video card view holder. It passes null as the last
 * tracker argument and adds card-specific steps to two player callbacks.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView

class BigVideoCardPlayer(
    fragment: BigVideoCardViewHolder,
    pageTitle: String,
    video: ShortVideo,
    playerView: SuperPlayerView
) : VideoPlayTracker<BigVideoCardViewHolder>(fragment, pageTitle, video, playerView, null) {

    override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
        super.onShowNetChangeTipView(playerView)
        // owner is reached with a safe call, so the net-change tips are attached only when an
        // owner is present.
        owner?.attachNetChangeTips(playerView)
    }

    override fun onAfterRelease(playerView: SuperPlayerView) {
        super.onAfterRelease(playerView)
        // Runs after the base release, clearing the control view's listeners; a null controlView
        // is skipped.
        playerView.controlView?.clearListener()
    }
}
