/*
 * Player listener for SelectVideoActivity that keeps the default handling and, once the player
 * builds its control view, passes the player and controller to the activity's attachController.
 */
package com.brisazo.vision.vsnapp.creator.selectvideo

import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.listener.DefaultCombinedPlayerListener

class SelectVideoPlayerListener(private val activity: SelectVideoActivity) : DefaultCombinedPlayerListener() {
    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        super.onControlViewCreated(playerView, controllerView)
        activity.attachController(playerView, controllerView)
    }
}
