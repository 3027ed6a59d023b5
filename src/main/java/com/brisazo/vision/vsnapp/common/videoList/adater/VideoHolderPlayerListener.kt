/*
 * Bridges player callbacks for one list item to the BaseVideoHolder that owns it, on top of the
 * base VideoPlayTracker. Most player events call the base behaviour first and then notify the
 * owner. The trackPlay, trackPlayEnd, trackPause, trackShare and trackSeek hooks skip the base and
 * only forward to the owner, while trackSpeed lets the owner extend the base event. The class also
 * registers itself as the TapListener of an AutoPlayControllerView, so single and double taps
 * reach the owner. Every owner call uses a safe call, so with no owner the events have no effect
 * here.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.app.Activity
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.support.tcplayer.AutoPlayControllerView
import com.brisazo.vision.vsnapp.support.tcplayer.TapListener
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController

open class VideoHolderPlayerListener(
    viewHolder: BaseVideoHolder,
    pageTitle: String,
    video: ShortVideo,
    playerView: SuperPlayerView,
    activity: Activity?
) :
    VideoPlayTracker<BaseVideoHolder>(
        viewHolder,
        pageTitle,
        video,
        playerView,
        activity
    ), TapListener {

    override fun trackPlay(playerView: SuperPlayerView, playMethod: String, vid: Int?) {
        owner?.onPlayStart(playerView, playMethod, vid)
    }

    /**
     * Never reassigned in this class, so isVisibleFlag always reports true to the tracker.
     */
    private var autoPlay = true

    override fun isVisibleFlag(): Boolean {
        return autoPlay
    }

    override fun onProgressTick(playerView: SuperPlayerView, play: Int, total: Int) {
        super.onProgressTick(playerView, play, total)
        owner?.onProgressUpdate(playerView,play,total)
    }

    override fun onNearEnd20s(play: Int) {
        super.onNearEnd20s(play)
        owner?.onPlayTip(play)
    }

    override fun onAfterRelease(playerView: SuperPlayerView) {
        super.onAfterRelease(playerView)
        owner?.reset()
    }

    /**
     * The owner's onPlayerAttached runs here, after the base pre-release step and before the
     * player is released.
     */
    override fun onBeforeRelease(playerView: SuperPlayerView) {
        super.onBeforeRelease(playerView)
        owner?.onPlayerAttached(playerView)
    }

    /**
     * Only the switch into FULLSCREEN opens the full-screen page; other modes are ignored.
     */
    override fun onChangePlayMode(playMode: PlayMode) {
        if (playMode == PlayMode.FULLSCREEN) owner?.gotoFullScreen()
    }

    override fun onCompletion(playerView: SuperPlayerView, isCompleted: Boolean) {
        super.onCompletion(playerView, isCompleted)
        owner?.onPlayComplete(playerView, isCompleted)
    }

    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
        // Only an AutoPlayControllerView gets this object as its listener; other controller types
        // receive no tap handling from here.
        if (controllerView is AutoPlayControllerView) {
            controllerView.setVisionControllerListener(this)
        }
    }

    override fun onControlVisibilityChanged(isVisibility: Boolean) {
    }

    /**
     * Double tap and single tap both call openFullScreen, whereas a switch into FULLSCREEN mode
     * calls gotoFullScreen.
     */
    override fun onDoubleClick() {
        owner?.openFullScreen()
    }

    override fun onPause(playerView: SuperPlayerView, isLoading: Boolean, isUser: Boolean) {
        super.onPause(playerView, isLoading, isUser)
    }

    override fun onPlay(playerView: SuperPlayerView) {
        super.onPlay(playerView)

        owner?.onPlayerReady(playerView)
    }

    override fun onPlayBegin(playerView: SuperPlayerView, isCompleted: Boolean) {
        super.onPlayBegin(playerView, isCompleted)
        owner?.onPlayBegin(playerView)
        // The listener is set again on every play start, on whatever control view the player holds
        // at that moment; if the cast fails, nothing is registered.
        val controlView= playerView.controlView as? AutoPlayControllerView
        controlView?.let {
            it.setVisionControllerListener(this)
        }
    }

    /**
     * A replay is reported to the owner as the end of the video, through onVideoEnd.
     */
    override fun onReplay(playerView: SuperPlayerView, isCompleted: Boolean) {
        super.onReplay(playerView, isCompleted)
        owner?.onVideoEnd(playerView)
    }

    override fun onResume(playerView: SuperPlayerView, isLoading: Boolean, isUser: Boolean) {
        super.onResume(playerView, isLoading, isUser)
    }

    override fun onSeekComplete(currentPosition: Long, duration: Long) {
        super.onSeekComplete(currentPosition, duration)
    }

    override fun onSingleClick() {
        owner?.openFullScreen()

    }

    override fun trackPlayEnd(playerView: SuperPlayerView, video: ShortVideo, endMethod: String) {
        owner?.onPlayEnd(playerView, endMethod)
    }

    override fun trackPause(playerView: SuperPlayerView, pauseMethod: String) {
        owner?.onPlayPause(playerView, pauseMethod)
    }

    override fun trackShare(pageTitle: String, playerView: SuperPlayerView, video: ShortVideo) {
        owner?.onPageView(pageTitle, playerView, video)
    }

    override fun trackSeek(playerView: SuperPlayerView, currentPosition: Long, duration: Long) {
        // Position and duration are narrowed from Long to Int with toInt(), so values above
        // Int.MAX_VALUE wrap around.
        owner?.reportPlayProgress(currentPosition.toInt(), duration.toInt())
    }

    override fun trackSpeed(
        playerView: SuperPlayerView, video: ShortVideo, speed: Float
    ): SensorsDataHelper.EventBuilder  {
        // The owner receives the builder made by the base tracker and can add to it; the same
        // builder is returned.
        val event =  super.trackSpeed(playerView, video, speed)
        owner?.onBuildEvent(event, playerView, video, speed)
        return event
    }

}
