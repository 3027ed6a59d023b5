/*
 * Tracks playback of one short video on the hot-topic page, reusing the base player tracker. After
 * the base release, it clears the control view's listeners. When the base shows the network-change
 * tip, it asks the owning fragment, if any, to bind its player tips.
 */
package com.brisazo.vision.vsnapp.home

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView

class HotTopicPlayer(
    fragment: HotTopicFragment,
    pageTitle: String,
    video: ShortVideo,
    playerView: SuperPlayerView
) : VideoPlayTracker<HotTopicFragment>(fragment, pageTitle, video, playerView, fragment.activity) {

    override fun onAfterRelease(playerView: SuperPlayerView) {
        super.onAfterRelease(playerView)
        playerView.controlView?.apply {
            clearListener()
        }
    }

    override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
        super.onShowNetChangeTipView(playerView)
        owner?.apply {
            bindPlayerTips(playerView)
        }
    }

}
