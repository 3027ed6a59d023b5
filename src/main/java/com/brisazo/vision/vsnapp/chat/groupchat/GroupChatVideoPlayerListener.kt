/*
 * Forwards video player events to the default combined listener and hands each newly created
 * controller view to GroupChatVideoActivity so it can bind fullscreen controls.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.listener.DefaultCombinedPlayerListener

class GroupChatVideoPlayerListener(
    private val activity: GroupChatVideoActivity,
) : DefaultCombinedPlayerListener() {

    /**
     * Visibility changes are ignored, and the base class is not called.
     */
    override fun onControlVisibilityChanged(visible: Boolean) {
    }

    override fun onPlay(playerView: SuperPlayerView) {
        super.onPlay(playerView)
    }

    override fun onCompletion(playerView: SuperPlayerView, showController: Boolean) {
        super.onCompletion(playerView, showController)
    }

    /**
     * Runs after the base handling, so the activity receives a controller the base class has
     * already set up.
     */
    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        super.onControlViewCreated(playerView, controllerView)
        activity.bindFullscreenController(playerView, controllerView)
    }
}
