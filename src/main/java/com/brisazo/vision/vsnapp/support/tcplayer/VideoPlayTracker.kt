/*
 * Listens to a SuperPlayerView's callbacks and turns them into analytics events built by
 * SensorsTracker, each passed through decorateBuilder before track(). The owner, the activity and
 * the player view are held weakly, so every use goes through a getter that may return null. The
 * play method reported at start follows the order of callbacks: onReplay can set resumeFlag,
 * onResume then picks a restart, wake-up or manual label, and a method from setPendingPlayMethod
 * overrides that label once. Progress ticks drive a continue-play event every 30 units and
 * one-shot near-end hooks, while stop-like events record progress and stop the PlayTaskManager
 * task. onPlay registers for app lifecycle callbacks and onAfterRelease removes it.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

import android.app.Activity
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.common.audio.getGlobalViewHelper
import com.brisazo.vision.vsnapp.common.videoList.adater.BaseVideoHolder
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import com.brisazo.vision.vsnapp.support.helper.AppEstimateHelper
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.BaseController
import com.tencent.liteav.demo.play.listener.DefaultCombinedPlayerListener
import com.belromex.appframework.AppLifecycleObserver
import java.lang.ref.WeakReference

open class VideoPlayTracker<T>(
        owner: T,
        private val pageTitle: String,
        private val video: ShortVideo,
        playerView: SuperPlayerView,
        activity: Activity?
) : DefaultCombinedPlayerListener(), AppLifecycleObserver.AppLifecycleListener {

    /**
     * When set, play begin reports album play through PlayTaskManager.startPlaying.
     */
    private var albumId: String? = null

    private val ownerRef = WeakReference(owner)
    private val activityRef = WeakReference(activity)

    private val activity: Activity?
        get() = activityRef.get()
    private val playerViewRef = WeakReference(playerView)
    val playerView: SuperPlayerView?
        get() = playerViewRef.get()

    val owner: T?
        get() = ownerRef.get()

    /**
     * -1 means no recorded seek; it is passed as the duration of the next play event and then
     * reset.
     */
    private var seekPosition = -1

    /**
     * A one-shot override, used by the next trackPlay and then cleared.
     */
    private var pendingPlayMethod: String? = null

    /**
     * Starts at -1 so the first real tick always gets through; it drops repeated callbacks for the
     * same position.
     */
    private var lastProgress = -1

    /**
     * They make each near-end hook fire once per entry into its window; leaving the window or
     * seeking clears them.
     */
    private var reported20s = false
    private var reported10s = false

    /**
     * Set by a replay that is not a loop replay and consumed by the next onResume.
     */
    private var resumeFlag: Boolean = false

    /**
     * Gates reportVideoPlay in onBeforeRelease; trackingEnabled gates the global view helper's
     * integral updates.
     */
    private var visibleFlag = false
    private var trackingEnabled = true

    /**
     * Subclasses can add properties here; returning null drops the event.
     */
    open fun decorateBuilder(builder: EventBuilder): EventBuilder? {
        return builder
    }

    protected open fun trackPlay(playerView: SuperPlayerView, playMethod: String, duration: Int?) {
        // The duration receives seekPosition from onResume, or 0 from a loop replay.
        val finalPlayMethod = pendingPlayMethod ?: playMethod
        pendingPlayMethod = null
        trackEvent(playerView, video, pageTitle, finalPlayMethod, duration)

        seekPosition = -1
    }

    protected open fun trackPause(playerView: SuperPlayerView, pauseMethod: String) {
        SensorsTracker.buildPauseEvent(playerView, video, pageTitle, pauseMethod)
                ?.let { decorateBuilder(it)?.track() }
    }

    /**
     * Runs only when onPlayBegin reports the player was not already playing.
     */
    protected fun trackPlayBegin() {
        reportAlbumPlay()
        if (isTrackingEnabled()) {
            activity?.let { act ->
                act.getGlobalViewHelper()?.setIntegralText(video.id?.toString(), video.authorId)
            }
        }
    }

    open fun trackPlayEnd(playerView: SuperPlayerView, video: ShortVideo, endMethod: String) {
        SensorsTracker.buildPlayEndEvent(playerView, this.video, pageTitle, endMethod)
                ?.let { decorateBuilder(it)?.track() }
    }

    /**
     * 记录seek的位置
     */
    fun setSeekPosition(from: Int) {
        this.seekPosition = from
    }

    fun setPendingPlayMethod(playMethod: String?) {
        this.pendingPlayMethod = playMethod
    }

    /**
     * Reports at once only if the player is already in the Resume state; otherwise the report
     * waits for trackPlayBegin.
     */
    fun setAlbumId(albumId: String) {
        this.albumId = albumId
        val view = playerView
        if (view != null && view.playState == SuperPlayerView.PlayerState.Resume) {
            reportAlbumPlay()
        }
    }

    open fun isVisibleFlag(): Boolean {
        return visibleFlag
    }

    open fun setVisibleFlag(visible: Boolean) {
        visibleFlag = visible
    }

    open fun isTrackingEnabled(): Boolean {
        return trackingEnabled
    }

    open fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    fun getVideo() = video

    protected open fun trackSpeed(playerView: SuperPlayerView, video: ShortVideo, speed: Float): EventBuilder {
        return SensorsTracker.buildPlaybackSpeedEvent(pageTitle, playerView, video, speed)
    }

    protected open fun trackShare(pageTitle: String, playerView: SuperPlayerView, video: ShortVideo) {
        SensorsTracker.buildContinuePlayEvent(pageTitle, video, playerView)
                ?.let { decorateBuilder(it)?.track() }
    }

    /**
     * Called on play, pause, loading, error, completion and release; each call stops the
     * PlayTaskManager task for this video id, and nothing is stopped when the id is null.
     */
    private fun reportVideoPlay() {
        if (isTrackingEnabled()) {
            activity?.let { act ->
                act.getGlobalViewHelper()?.setIntegralTitle(video.id?.toString())
            }
        }

        video.id?.let { id ->
            PlayTaskManager.stopPlaying(id)
        }
    }

    /**
     * 上报专辑观看记录
     */
    private fun reportAlbumPlay() {
        albumId?.let {
            // toLong throws NumberFormatException for a non-numeric albumId; a missing video id is
            // sent as 0.
            PlayTaskManager.startPlaying(it.toLong(), video.id ?: 0)
        }
    }

    open fun canAutoSeek(): Boolean = true

    protected open fun onSeekNearEnd() = Unit

    protected open fun onProgressUpdate(oldPosition: Long, currentTime: Long, duration: Long) = Unit

    protected open fun onNearEnd20s(remainTime: Int) = Unit

    protected open fun onNearEnd10s(remainTime: Int) = Unit

    override fun onForeground() = Unit

    /**
     * Sends an end event only while playing.
     */
    override fun onBackground() {
        playerView?.run {
            if (!isPlaying) return
            trackPlayEnd(this@run, video, "其他结束")
        }
    }

    /**
     * Example with duration 95: ticks 30, 60 and 90 send continue-play events; at 75 the remaining
     * 20 fires onNearEnd20s(20) once, and at 85 the remaining 10 fires onNearEnd10s(10) once. With
     * duration 15 only the 10 window applies, and it first fires at 5.
     */
    protected open fun onProgressTick(playerView: SuperPlayerView, current: Int, duration: Int) {
        // 每30秒上报一次
        if (current != 0 && current % 30 == 0) {
            trackShare(pageTitle, playerView, video)
        }

        val remainTime = duration - current
        // 播放时长不小于20s并且剩余时长不大于20s时，属于临近结束
        if (duration >= 20 && remainTime <= 20) {
            if (!reported20s) {
                reported20s = true
                onNearEnd20s(remainTime)
            }
        } else {
            // Moving back out of the window re-arms the hook, so entering it again fires it again.
            reported20s = false
        }

        // 播放时长不小于10s并且剩余时长不大于10s时，属于临近结束
        if (duration >= 10 && remainTime <= 10) {
            if (!reported10s) {
                reported10s = true
                onNearEnd10s(remainTime)
            }
        } else {
            reported10s = false
        }
    }

    override fun onAfterRelease(playerView: SuperPlayerView) {
        unregisterLifecycle()
    }

    fun unregisterLifecycle() {
        AppLifecycleObserver.removeListener(this)
    }

    /**
     * The end event is sent only if playing, progress is always recorded, and the play report is
     * made only for a visible tracker.
     */
    override fun onBeforeRelease(playerView: SuperPlayerView) {
        if (playerView.isPlaying) {
            trackPlayEnd(playerView, video, "其他结束")
        }
        // 记录播放进度
        VideoProgressHelper.recordPlayback(playerView, video)
        if (isVisibleFlag()) {
            reportVideoPlay()
        }
    }

    override fun onChangePlayMode(playMode: PlayMode) {

    }

    override fun onCompletion(playerView: SuperPlayerView, forceComplete: Boolean) {
        VideoProgressHelper.recordPlayback(playerView, video)
        trackPlayEnd(playerView, video, "播放结束")
        reportVideoPlay()
        // The estimate check runs last, after the completion events are sent.
        AppEstimateHelper.checkAndShowEstimate()
    }

    override fun onContinuePlay(playerView: SuperPlayerView) {
        // A global config change, so it affects every player, not just this one.
        SuperPlayerGlobalConfig.getInstance().enableOnlyWifiPlay = false
    }

    override fun onControlViewCreated(playerView: SuperPlayerView, controllerView: BaseController) {
    }

    override fun onControlVisibilityChanged(visible: Boolean) {
    }

    override fun onError(playerView: SuperPlayerView, errorCode: Int) {
        VideoProgressHelper.recordPlayback(playerView, video)
        reportVideoPlay()
    }

    override fun onFirstFrameRender(playerView: SuperPlayerView, currentPosition: Boolean) {
    }

    /**
     * autoPaused takes priority; the active-pause label is used only when userPaused is true and
     * autoPaused is false, and every other case sends the passive label.
     */
    override fun onPause(playerView: SuperPlayerView, userPaused: Boolean, autoPaused: Boolean) {
        if (autoPaused) {
            trackPause(playerView, "被动暂停")
        } else {
            if (userPaused) {
                trackPause(playerView, "主动暂停")
            } else {
                trackPause(playerView, "被动暂停")
            }
        }
        reportVideoPlay()
    }

    override fun onPlay(playerView: SuperPlayerView) {
        reportVideoPlay()
        if (canAutoSeek()) {
            // Requires a non-null video id whenever canAutoSeek is true; it seeks to the cached
            // position for that id.
            val id = video.id!!
            playerView.seekTo(PlayDurationCache.getPlayDuration(id).toInt(), false)
        }
        playerView.controlView?.hide()
        // Added on each onPlay and removed in onAfterRelease.
        AppLifecycleObserver.addListener(this)
        // A null owner, after the weak reference is cleared, is not a BaseVideoHolder either, so
        // it also dismisses the small window.
        if (playerView.playMode == PlayMode.FULLSCREEN || owner !is BaseVideoHolder) {
            SmallWindowManager.dismissSmallWindow(true)
        }
    }

    override fun onPlayBegin(playerView: SuperPlayerView, inPlaying: Boolean) {
        if (!inPlaying) {
            trackPlayBegin()
        }
    }

    /**
     * Final, so subclasses hook in through onProgressTick; for ticks 5, 5, 6 it forwards 5 and 6,
     * and any tick with duration 0 is ignored.
     */
    final override fun onProgressChanged(playerView: SuperPlayerView, current: Int, duration: Int) {
        if (duration == 0) {
            return
        }

        if (lastProgress == current) {
            return
        }

        lastProgress = current

        onProgressTick(playerView, current, duration)
    }

    override fun onReplay(playerView: SuperPlayerView, isLoop: Boolean) {
        // A loop replay closes the previous play with an end event and opens a new one with
        // duration 0 right away; other replays defer to onResume through resumeFlag.
        if (playerView.isLoop && isLoop) {
            VideoProgressHelper.recordPlayback(playerView, video)
            trackPlayEnd(playerView, video, "播放结束")
            trackPlay(playerView, "自动播放", 0)
        } else {
            resumeFlag = true
        }
    }

    override fun onResume(playerView: SuperPlayerView, isForce: Boolean, resume: Boolean) {
        // Priority order is a replay restart first, then a wake-up resume, then manual play;
        // isForce does not change the label.
        if (resumeFlag) {
            trackPlay(playerView, "重新播放", seekPosition)
        } else {
            if (resume) {
                trackPlay(playerView, "唤醒播放", seekPosition)
            } else {
                if (isForce) {
                    trackPlay(playerView, "手动播放", seekPosition)
                } else {
                    trackPlay(playerView, "手动播放", seekPosition)
                }
            }
        }

        resumeFlag = false
    }

    override fun onSeekComplete(from: Long, to: Long) {
        // Cleared first so the near-end hooks can fire again after the jump.
        reported20s = false
        reported10s = false

        playerView?.let {
            trackSeek(it, from, to)
            onProgressUpdate(from, to, it.duration.toLong())
            // It compares the raw target with the player's duration, with no unit conversion.
            if (it.duration - to <= 10) {
                onSeekNearEnd()
            }
        }
    }

    protected open fun trackSeek(playerView: SuperPlayerView, from: Long, to: Long) {
        // Truncates from and to to Int.
        SensorsTracker.buildSeekEvent(playerView, video, pageTitle, from.toInt(), to.toInt())
                ?.let { decorateBuilder(it)?.track() }
    }

    open fun trackEvent(playerView: SuperPlayerView, data: ShortVideo, pageTitle: String, newPlayMethod: String, playDuration: Int?) {
        // Uses this.video, not the data argument, to build the event.
        SensorsTracker.buildPlayStartEvent(playerView, video, pageTitle, newPlayMethod, playDuration)
                ?.let { decorateBuilder(it)?.track() }
    }

    override fun onShowNetChangeTipView(playerView: SuperPlayerView) {
        // The message is set only when the player has a tips view.
        val data = playerView.tipsView
        if (data != null) {
            val message = VideoProgressHelper.buildSizeLabel(playerView.context, video)
            data.setNetChangeMessage(message)
        }
    }

    override fun onSpeedChanged(speedLevel: Float) {
        playerView?.let {
            // The builder is tracked directly, without decorateBuilder, unless an override of
            // trackSpeed applies it.
            trackSpeed(it, video, speedLevel).track()
        }
    }

    override fun onStartLoading() {
        reportVideoPlay()
    }
}
