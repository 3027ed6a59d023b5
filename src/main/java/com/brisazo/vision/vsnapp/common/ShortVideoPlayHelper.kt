/*
 * Drives one muted, looping short video in a SuperPlayerView placed in a page that may scroll.
 * setVideo stores the video and starts playback through startPlay, which asks the host callback
 * for a fresh tracker each time. Visibility callbacks from the hosting fragment then pause or
 * resume playback, and the scroll listener pauses it when the page scrolls past the player and
 * resumes it on return. Resuming first seeks to a cached position, a one-shot seamless-play record
 * can restart a finished video, and a plain pause may schedule a delayed release that any later
 * visibility change cancels.
 */
package com.brisazo.vision.vsnapp.common

import android.os.Handler
import android.view.View
import androidx.core.widget.NestedScrollView
import com.fc.nestedscrollview.FCNestedScrollView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.VideoPlayTracker
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.LazyFragment
import kotlin.math.abs

/**
 * 公共部分
 */
class ShortVideoPlayHelper(
    private val playerView: SuperPlayerView,
    private val scrollView: NestedScrollView?
) {

    /**
     * Tracker made by the callback for the current playback; it is replaced on every startPlay and
     * is null when no callback is set or after release.
     */
    private var player: VideoPlayTracker<*>? = null

    /**
     * Set while the player is scrolled out of view; besides gating the scroll listener's
     * transitions, it stops onVisibilityChanged from resuming a video the user cannot see.
     */
    private var userPaused = false

    /**
     * When true, seekToPosition uses 0 instead of the cached playback position.
     */
    private var resumeFromStart = false

    private val handler = Handler()
    /**
     * Release scheduled 10000 ms after a non-lifecycle hide; onVisibilityChanged and release
     * cancel it, so it only runs if the player stays hidden that long.
     */
    private val releaseTask = Runnable {
        playerView.release()
    }

    private val scrollListener = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        video?.let {
            // Positive once the page has scrolled past the player's bottom edge: scrollY 800 with
            // bottom 600 gives 200, so the player counts as scrolled out; scrollY 500 gives -100,
            // back in view.
            val itemTop = scrollY - playerView.bottom
            if (itemTop > 0) {//滑出容器
                if (!userPaused) {
                    userPaused = true
                    // Plain pause with no delayed release, so playback can resume when the user
                    // scrolls back.
                    pauseOrRelease(it, needPause = false, needDelay = false)
                }
            } else {//返回容器
                if (userPaused) {
                    userPaused = false
                    resume(it, needPause = false)
                }
            }
        }
    }

    /**
     * The listener is attached at construction, before any video is set; until then it ignores
     * scrolls because video is null.
     */
    init {
        registerScrollListener()
    }

    /**
     * 断点续播
     */
    private fun resumeFromSeamless(video: ShortVideo, play: SeamLessPlay) {
        val playId = play.videoId
        val currentId = video.id
        // A null current id never matches, so such a video always takes the resume path.
        val isSameVideo = if (currentId != null && playId == currentId) true else false
        if (!isSameVideo) {
            resume(video, needPause = true)
        } else {
            // Only an explicit true restarts; startPlay loads the model again instead of seeking,
            // so the finished video plays from the beginning.
            if (play.isComplete == true) {//播放完的视频，再次从头播放
                startPlay(video)
            } else {
                resume(video, needPause = true)
            }
        }
    }

    /**
     * 定位视频位置
     */
    private fun seekToPosition(video: ShortVideo) {
        // Position is in seconds; a video without an id is not repositioned unless resumeFromStart is set.
        val pos = if (resumeFromStart) 0 else PlayDurationCache.getPlayDuration(video.id ?: return).toInt()
        // Example: currentTime 10 and a cached 12 differ by 2 and trigger a seek, while a cached
        // 11 does not.
        if (abs(playerView.currentTime - pos) > 1) {//位置相差超过1秒才重新定位
            // The tracker is given the same position before the view seeks.
            player?.setSeekPosition(pos)
            playerView.seekTo(pos)
        }
    }

    /**
     * 滑动监听
     */
    private fun registerScrollListener() {
        // The smart cast makes the call resolve against FCNestedScrollView's type; a null
        // scrollView registers nothing.
        if (scrollView is FCNestedScrollView) {
            scrollView.setOnScrollChangeListener(scrollListener)
        } else {
            scrollView?.setOnScrollChangeListener(scrollListener)
        }
    }

    /**
     * 移除滑动监听
     */
    private fun unregisterScrollListener() {
        if (scrollView is FCNestedScrollView) {
            // The explicit cast gives the null a type, so the call picks the overload that takes a
            // NestedScrollView listener.
            scrollView.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        } else {
            scrollView?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        }
    }

    private fun startPlay(video: ShortVideo) {
        updateCover(video)
        // Each start replaces the tracker; with no callback it becomes null, and null is passed to
        // setListener.
        player = callback?.createPlayer(video, playerView)
        player?.setTrackingEnabled(false)
        playerView.setListener(player)
        // A missing play object leaves the URL null; the cover image doubles as the placeholder.
        val superPlayerModel = SuperPlayerModel().apply {
            this.videoURL = video.play?.url
            this.placeholderImage = video.image
            title = video.title
        }
        playerView.superPlayerModel = superPlayerModel
        playerView.playWithMode()
    }

    /**
     * 暂停or释放
     */
    private fun pauseOrRelease(video: ShortVideo, needPause: Boolean, needDelay: Boolean) {
        // A player still in Prepared is released at once: no progress is recorded and no delayed
        // release is scheduled.
        if (playerView.playState == SuperPlayerView.PlayerState.Prepared) {
            playerView.release()
        } else {
            VideoProgressHelper.recordPlayback(this.playerView, video)
            // needPause selects the lifecycle pause onPause; otherwise the view's plain pause is
            // used.
            if (needPause) {
                playerView.onPause()
            } else {
                playerView.pause()
            }
            if (needDelay) {
                handler.postDelayed(releaseTask, 10000)
            }
        }
    }

    /**
     * 继续播放
     */
    private fun resume(video: ShortVideo, needPause: Boolean) {
        // Seeks before anything else, whatever the player state, so a paused player resumes at the
        // cached or start position.
        seekToPosition(video)
        if (needPause) {//控制播放器生命时通过pause/onResume触发
            if (playerView.isPaused) {
                playerView.onResume()
            } else if (playerView.playState != SuperPlayerView.PlayerState.Resume && playerView.playState != SuperPlayerView.PlayerState.Prepared) {
                startPlay(video)
            }
        } else {
            if (playerView.isPaused) {
                playerView.resume()
            } else if (playerView.playState != SuperPlayerView.PlayerState.Resume && playerView.playState != SuperPlayerView.PlayerState.Prepared) {
                startPlay(video)
            }
        }
    }

    /**
     * 封面背景
     */
    private fun updateCover(video: ShortVideo) {
        playerView.coverView?.apply {
            // Hides the icon_time view on the cover and uses the video image as its background
            // when there is one.
            findViewById<View>(R.id.icon_time)?.hide()
            video.image?.let { setBackground(it) }
        }
    }


    /**
     * 给定可见性周期获取是否需要暂停播放
     * 可见性回调周期
     */
    fun onVisibilityResume(visibleType: LazyFragment.VisibilityReason) {
        video?.let {
            // A lifecycle pause uses onPause with no release timer; any other hide reason pauses
            // plainly and schedules the 10000 ms release.
            val needPause = visibleType == LazyFragment.VisibilityReason.ON_RESUME_PAUSE
            pauseOrRelease(it, needPause, !needPause)
        }
    }

    /**
     * 给定可见性周期获取是否需要暂停播放
     * 可见性回调周期
     */
    fun onVisibilityChanged(visibleType: LazyFragment.VisibilityReason) {
        // Cancelling first means a return within 10 seconds keeps the existing player.
        handler.removeCallbacks(releaseTask)
        when (visibleType) {
            LazyFragment.VisibilityReason.ON_RESUME_PAUSE -> {
                // The seamless record is read and cleared together, so it is used at most once; it
                // is cleared even when no video is set or the player is scrolled out.
                val seamless = SeamLessPlayStore.seamLessPlay
                SeamLessPlayStore.seamLessPlay = null
                video?.let {
                    if (!userPaused) {
                        if (seamless != null) {
                            resumeFromSeamless(it, seamless)
                        } else {
                            resume(it, needPause = true)
                        }
                    }
                }
            }
            else -> {
                video?.let {
                    if (!userPaused) {
                        resume(it, needPause = false)
                    }
                }
            }
        }
    }

    /**
     * Null before setVideo and after releasePlayer; release leaves it set.
     */
    private var video: ShortVideo? = null

    fun getVideo(): ShortVideo? {
        return video
    }

    fun setVideo(video: ShortVideo?) {
        // A null video releases the player, clears the stored video and reports false to
        // onFullscreenChanged.
        if (video == null) {
            releasePlayer()
            callback?.onFullscreenChanged(false)
            return
        }
        this.video = video
        callback?.onFullscreenChanged(true)
        playerView.setLoop(true)
        playerView.setMute(true)
        playerView.setVideoRenderModel(0)
        // A cover click, debounced to 2000 ms, restarts whichever video is current at click time,
        // not necessarily the one passed here.
        playerView.coverView.onSingleClick(2000) {
            this.video?.let { current ->
                startPlay(current)
            }
        }
        // Clicks on the player view itself are handed to the host's pausePlayback.
        playerView.setOnClickListener {
            callback?.pausePlayback()
        }
        startPlay(video)
    }

    /**
     * Releases the view and forgets the video but keeps the scroll listener and tracker, so the
     * helper can take another setVideo.
     */
    fun releasePlayer() {
        playerView.release()
        this.video = null
    }

    /**
     * Full teardown: cancels the timer, drops the tracker, releases the view and detaches the
     * scroll listener, while the stored video is kept.
     */
    fun release() {
        handler.removeCallbacks(releaseTask)
        player = null
        playerView.release()
        unregisterScrollListener()
    }

    fun setResumeFromStart(fromStart: Boolean) {
        resumeFromStart = fromStart
    }

    /**
     * Host that creates trackers and receives the fullscreen and pause calls; the setter is
     * private, so setCallback is the way to assign it from outside.
     */
    var callback: ShortVideoPlayerHost? = null
        private set

    fun setCallback(callback: ShortVideoPlayerHost?) {
        this.callback = callback
    }
}
