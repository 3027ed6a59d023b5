/*
 * Reads SuperPlayerView.playState into Boolean checks; each getter compares against PlayerState
 * values on every call and caches nothing.
 */
package com.brisazo.vision.vsnapp.ktx

import com.tencent.liteav.demo.play.SuperPlayerView

val SuperPlayerView.isError: Boolean
    get() = playState == SuperPlayerView.PlayerState.Error

/**
 * True for Paused as well as Resume, so a paused player counts here.
 */
val SuperPlayerView.isPlaying: Boolean
    get() = playState == SuperPlayerView.PlayerState.Paused || playState == SuperPlayerView.PlayerState.Resume

val SuperPlayerView.isPrepared: Boolean
    get() = playState.let {
        when (it) {
            SuperPlayerView.PlayerState.Prepared,
            SuperPlayerView.PlayerState.Paused,
            SuperPlayerView.PlayerState.Resume -> true
            else -> false
        }
    }

/**
 * Whether resume() has something to continue: the player is paused, or prepared and not started.
 */
fun isResumable(view: SuperPlayerView): Boolean =
    view.playState == SuperPlayerView.PlayerState.Paused || view.playState == SuperPlayerView.PlayerState.Prepared
