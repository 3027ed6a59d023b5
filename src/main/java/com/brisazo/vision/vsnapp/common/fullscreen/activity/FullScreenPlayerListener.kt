/*
 * Relays video player events to the full-screen activity after the base tracker has handled them,
 * so tracking and UI updates stay in step. Every call goes through the nullable owner, so events
 * that arrive after it is gone are dropped.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.activity

import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController

class FullScreenPlayerListener(activity: FullScreenVideoActivity, pageTitle: String, data: ShortVideo, playerView: SuperPlayerView) : VideoPlayTracker<FullScreenVideoActivity>(activity, pageTitle, data, playerView, activity) {


    /**
     * Lets the activity add its own properties to tracking events; returns null when the owner is
     * gone.
     */
    override fun decorateBuilder(builder: SensorsDataHelper.EventBuilder): SensorsDataHelper.EventBuilder? {
        return owner?.withSensorsData(builder)
    }

    override fun onProgressTick(playerView: SuperPlayerView, current: Int, total: Int) {
        super.onProgressTick(playerView, current, total)

        owner?.updateProgress(playerView, current, total)
    }

    override fun onCompletion(playerView: SuperPlayerView, isExceptional: Boolean) {
        super.onCompletion(playerView, isExceptional)

        owner?.onVideoEnded(playerView)
    }

    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        super.onControlViewCreated(playerView, controllerView)
        owner?.attachController(playerView, controllerView)
    }

    /**
     * Unlike the other callbacks, this one skips super and only notifies the activity.
     */
    override fun onControlVisibilityChanged(isVisible: Boolean) {
        owner?.setControlsVisible(isVisible)
    }

    override fun onPlay(playerView: SuperPlayerView) {
        super.onPlay(playerView)

        owner?.hideReplayView()
    }

}
