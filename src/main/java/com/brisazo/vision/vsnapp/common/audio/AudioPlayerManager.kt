/*
 * Keeps one shared audio player for the app, created on the first play with the application
 * context and dropped again by release. Every player callback goes through one forwarding
 * listener, which hands the event to the last listener passed to setListener and, for completion,
 * pause, state changes and errors, refreshes the notification with the current source. Starting
 * playback or changing looping dismisses the small live-room window. The pending-resume flag set
 * by markPendingResume is reported with the end-of-audio event in release, and both play and
 * release clear it.
 */
package com.brisazo.vision.vsnapp.common.audio

import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.live.room.exit.SmallWindowManager
import com.brisazo.vision.vsnapp.support.audio.AudioNotifier
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.audio.lib.AudioPlayer
import com.belromex.audio.lib.AudioSource
import com.belromex.audio.lib.DefaultPlayerListener2
import com.belromex.audio.lib.MediaPlayerWrapper
import com.belromex.audio.lib.PlayerListener
import com.belromex.audio.lib.ProgressListener
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference

object AudioPlayerManager {
    // the name most callers reach the manager by
    val instance: AudioPlayerManager get() = this

    /**
     * Volatile so the unlocked null check in play sees a player that another thread has fully
     * created.
     */
    @Volatile
    private var player: AudioPlayer? = null
    /**
     * Held weakly so a registered listener is not kept alive by this object; once it is collected,
     * events are silently dropped.
     */
    private var listenerRef: WeakReference<PlayerListener>? = null
    var article: IdText? = null

    private var pendingResume = false

    fun hasPlayer() = player != null

    /**
     * With no player, both branches do nothing.
     */
    fun setPaused(paused: Boolean = true) {
        if (paused) player?.pause() else player?.resume()
    }

    fun setLooping(looping: Boolean = true) {
        // The flag only reaches the player through its resume call, so with no player the looping
        // change is lost but the small window is still dismissed.
        player?.resume(looping)
        updateRoomState()
    }

    fun markPendingResume() {
        pendingResume = true
    }

    fun play(audioSource: AudioSource) {
        // Double-checked creation: the lock is taken only while no player exists, and the inner
        // check stops two threads from each building one.
        if (null == player) {
            synchronized(this) {
                if (null == player)
                    player = AudioPlayer(VisionApplication.from().applicationContext)
            }
        }
        pendingResume = false
        player?.play(audioSource)
        player?.setPlayerListener(forwardingListener)
        LogUtil.log("=====${audioSource.url}")
        updateRoomState()
    }

    fun setListener(lis: PlayerListener) {
        listenerRef = WeakReference(lis)
    }

    private fun updateRoomState() {
        SmallWindowManager.dismissSmallWindow(true)
    }

    /**
     * Created once with the object and reattached on every play, so a new player gets the same
     * forwarding.
     */
    private val forwardingListener: PlayerListener = object : DefaultPlayerListener2() {
        override fun onSourceChanged(player: MediaPlayerWrapper, audioSource: AudioSource) {
            resolveListener()?.onSourceChanged(player, audioSource)
        }

        override fun onProgress(player: MediaPlayerWrapper, progress: Int, duration: Int) {
            val listener: ProgressListener? = resolveListener()
            listener?.onProgress(player, progress, duration)
        }

        override fun onPrepared(player: MediaPlayerWrapper) {
            resolveListener()?.onPrepared(player)
        }

        override fun onCompletion(player: MediaPlayerWrapper) {
            resolveListener()?.onCompletion(player)
            currentSource?.let {
                AudioNotifier.instance.showPlayInfo(it)
            }
        }

        override fun onCompletionStateChanged(
            player: MediaPlayerWrapper,
            isPlaying: Boolean,
            isStopped: Boolean
        ) {
            resolveListener()?.onCompletionStateChanged(
                player,
                isPlaying,
                isStopped
            )
            currentSource?.let {
                AudioNotifier.instance.showPlayInfo(it)
            }
        }

        override fun onBufferingUpdate(player: MediaPlayerWrapper, percent: Int) {
            resolveListener()?.onBufferingUpdate(player, percent)
        }

        override fun onPauseChanged(player: MediaPlayerWrapper, isPause: Boolean) {
            resolveListener()?.onPauseChanged(player, isPause)
            currentSource?.let {
                AudioNotifier.instance.showPlayInfo(it)
            }
        }

        override fun onError(player: MediaPlayerWrapper, what: Int, extra: Int) {
            resolveListener()?.onError(player, what, extra)
            currentSource?.let {
                AudioNotifier.instance.showPlayInfo(it)
            }
        }

        override fun onStarted(player: MediaPlayerWrapper) {
            resolveListener()?.onStarted(player)
        }

        override fun onSeekComplete(player: MediaPlayerWrapper) {
            resolveListener()?.onSeekComplete(player)
        }
    }

    fun release() {
        // Returns early without a player, so the end event is tracked at most once per created
        // player.
        if (null == player) return
        EventTracker.trackAudioEnd(pendingResume)
        pendingResume = false
        player?.release()
        player?.clearListener()
        player = null
    }


    /**
     * Gives null when no listener was set or it has been collected, turning each forwarded call
     * into a no-op.
     */
    private fun resolveListener(): PlayerListener? {
        return listenerRef?.get()
    }


    /**
     * With no player these getters report 0, false or null.
     */
    val duration: Int get() = player?.durationSeconds ?: 0

    val currentPosition: Int get() = player?.progressSeconds ?: 0

    val isPlaying: Boolean get() = player?.isPlaying ?: false

    val currentSource: AudioSource? get() = player?.currentSource

}
