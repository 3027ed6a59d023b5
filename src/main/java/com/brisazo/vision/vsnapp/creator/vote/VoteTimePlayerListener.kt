/*
 * Bridges player callbacks to VideoVoteSelectTimeActivity: the control view is handed to
 * bindController once it is created, and each progress tick updates the activity's selected time.
 */
package com.brisazo.vision.vsnapp.creator.vote

import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.listener.DefaultCombinedPlayerListener

class VoteTimePlayerListener(private val activity: VideoVoteSelectTimeActivity) : DefaultCombinedPlayerListener() {
    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        super.onControlViewCreated(playerView, controllerView)
        activity.bindController(playerView, controllerView)
    }

    /**
     * Runs after the default handling, so the activity receives each tick's currentTime.
     */
    override fun onProgressChanged(playerView: SuperPlayerView, currentTime: Int, totalTime: Int) {
        super.onProgressChanged(playerView, currentTime, totalTime)
        val duration = totalTime.toFloat()
        // Equals currentTime for non-zero totals, e.g. 500 * (42 / 500) gives 42; a total of 0
        // gives NaN, which Math.round turns into 0.
        activity.updateSelectedTime(Math.round(duration * (currentTime.toFloat() / duration)))
    }

    /**
     * Adds nothing to the default seek handling; the selected time changes only on progress ticks.
     */
    override fun onSeekComplete(position: Long, progress: Long) {
        super.onSeekComplete(position, progress)
    }
}
