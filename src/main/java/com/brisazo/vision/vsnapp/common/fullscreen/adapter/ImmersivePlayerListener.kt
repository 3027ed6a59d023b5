/*
 * Extends VideoPlayTracker so the base class keeps its own handling of player callbacks. Each
 * override except onProgressUpdate calls super first, then passes the event to the owning
 * ImmersiveViewHolder. When the owner reference from the base class is null, only the base
 * handling runs. decorateBuilder lets the holder add its own properties to tracking events.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.app.Activity
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController

/**
 * Forwards the immersive page's player events to its view holder; the holder may be recycled, so
 * every call is null-safe.
 */
class ImmersivePlayerListener(holder: ImmersiveViewHolder, pageTitle: String, data: ShortVideo,
                              playerView: SuperPlayerView, activity: Activity?)
    : VideoPlayTracker<ImmersiveViewHolder>(holder, pageTitle, data, playerView, activity) {

    override fun decorateBuilder(builder: SensorsDataHelper.EventBuilder): SensorsDataHelper.EventBuilder? {
        // Returns null instead of a builder when there is no owner.
        return owner?.attachSensorsData(builder)
    }

    override fun onProgressTick(playerView: SuperPlayerView, current: Int, duration: Int) {
        super.onProgressTick(playerView, current, duration)
        owner?.onPlayProgress(playerView, current, duration)
    }

    override fun onProgressUpdate(oldPosition: Long, currentTime: Long, duration: Long) {
        // No base handling runs here; only the holder is told.
        owner?.onTimeUpdate(oldPosition, currentTime, duration)
    }

    override fun onPlay(playerView: SuperPlayerView) {
        super.onPlay(playerView)
        owner?.onPlayerPlaying(playerView)
    }

    override fun onPlayBegin(playerView: SuperPlayerView, inPlaying: Boolean) {
        super.onPlayBegin(playerView, inPlaying)
        owner?.onPlayerStarted(playerView, inPlaying)
    }

    override fun onPause(playerView: SuperPlayerView, userPaused: Boolean, autoPaused: Boolean) {
        super.onPause(playerView, userPaused, autoPaused)
        owner?.onPlayerPaused(playerView)
    }

    override fun onResume(playerView: SuperPlayerView, isForce: Boolean, resume: Boolean) {
        super.onResume(playerView, isForce, resume)
        owner?.onPlayerResumed(playerView, resume)
    }

    override fun onCompletion(playerView: SuperPlayerView, forceComplete: Boolean) {
        super.onCompletion(playerView, forceComplete)
        owner?.onPlayCompleted(playerView)
    }

    override fun onError(playerView: SuperPlayerView, errorCode: Int) {
        super.onError(playerView, errorCode)
        // A player error and a network-change tip share one holder callback. The second and third
        // arguments tell them apart: true, false for an error and false, true for a network
        // change.
        owner?.onPlayerError(playerView, true, false)
    }

    override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
        super.onShowNetChangeTipView(playerView)
        owner?.onPlayerError(playerView, false, true)
    }

    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        super.onControlViewCreated(playerView, controllerView)
        // Lets the holder wire up the control view once the player has created it.
        owner?.onControllerAttached(playerView, controllerView)
    }
}
