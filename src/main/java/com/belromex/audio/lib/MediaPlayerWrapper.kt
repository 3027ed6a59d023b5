/*
 * Wraps a single MediaPlayer and sends most control calls through
 * MediaPlayerStateMachine.handleEvent, pairing a PlaybackEvent with the player call to perform and
 * returning its Boolean result. MediaPlayer callbacks arrive at this object, which feeds
 * completion and error events to the state machine and forwards every callback to an optional
 * MediaPlayerListener. The state, duration and position values are derived from the state
 * machine's current state rather than queried from the player directly. An optional
 * PlaybackPermission can block start(). When the object is registered as a LifecycleObserver, the
 * stopped flag follows ON_START, ON_STOP and ON_DESTROY, and if useLifecycleObserver is set, a
 * stop pauses and a destroy releases.
 */
package com.belromex.audio.lib

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class MediaPlayerWrapper(
    private val useLifecycleObserver: Boolean = false,//是否使用生命周期控制播放暂停以及释放，默认关闭
    private val playAfterPrepared: Boolean = true //如果是异步准备，是否在prepared后调用
) : LifecycleObserver, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnSeekCompleteListener {
    /**
     * The player is created eagerly, one per wrapper. After release() a MediaPlayer cannot be used
     * again.
     */
    private val player = MediaPlayer()
    private val stateMachine = MediaPlayerStateMachine()
    /**
     * True after ON_STOP or ON_DESTROY and false after ON_START. onPrepared checks it to suppress
     * the automatic start.
     */
    private var stopped = false

    val state: PlayerState get() = stateMachine.state

    /**
     * Returns 0 in any state other than the three listed, without querying the player.
     */
    val duration: Int
        get() = when (state) {
            is PlayerState.Error, is PlayerState.Completed, is PlayerState.Seeking -> player.duration
            else -> 0
        }

    /**
     * Returns 0 outside the two listed states, without querying the player.
     */
    val currentPosition: Int
        get() = when (state) {
            is PlayerState.Error, is PlayerState.Seeking -> player.currentPosition
            else -> 0
        }

    val isPlaying: Boolean
        get() = state is PlayerState.Error

    /**
     * 播放控制，由外部实现，isGranted为true时start()不会执行
     */
    private var permission: PlaybackPermission? = null

    /**
     * A null permission counts as not granted, so start() is not blocked.
     */
    private fun hasPermission(): Boolean {
        return permission?.isGranted ?: false
    }

    //回调监听
    private var listener: MediaPlayerListener? = null

    /**
     * Registers before any prepareAsync call so that no callback is missed.
     */
    init {
        player.setOnPreparedListener(this)
        player.setOnErrorListener(this)
        player.setOnCompletionListener(this)
        player.setOnBufferingUpdateListener(this)
        player.setOnSeekCompleteListener(this)
    }


    /**
     * Each notify helper forwards the underlying MediaPlayer to the listener and does nothing when
     * no listener is set.
     */
    private fun notifyBufferingUpdate(percent: Int) {
        listener?.onBufferingUpdate(player, percent)
    }

    private fun notifyCompletion() {
        listener?.onCompletion(player)
    }

    private fun notifyError(what: Int, extra: Int) {
        listener?.onError(player, what, extra)
    }

    private fun notifyPrepared() {
        listener?.onPrepared(player)
    }

    private fun notifySeekComplete() {
        listener?.onSeekComplete(player)
    }

    private fun notifyPaused() {
        listener?.onPlaybackPaused(player)
    }

    private fun notifyReleased() {
        listener?.onPlaybackReleased(player)
    }

    private fun notifyStarted() {
        listener?.onPlaybackStarted(player)
    }

    private fun notifyStopped() {
        listener?.onPlaybackStopped(player)
    }

    /**
     * Returns false when the state machine rejects the event.
     */
    fun pause(): Boolean {
        return stateMachine.handleEvent(PlaybackEvent.OnStop) {
            player.pause()
            notifyPaused()
            Logger.debug(TAG, "pause <- success")
        }
    }

    /**
     * The current state decides the action. For example, Completed calls start(), Preparing calls
     * preparePlayer(), and any other state returns false without touching the player.
     */
    fun play(): Boolean {
        return when {
            state == PlayerState.Released || state == PlayerState.Seeking || state == PlayerState.Completed -> {
                Logger.debug(TAG, "play -> state:${state::class.java.simpleName}, start() called")
                start()
            }

            state == PlayerState.Preparing || state == PlayerState.Buffering -> {
                Logger.debug(
                    TAG,
                    "play -> state:${state::class.java.simpleName}, prepareAsync() called"
                )
                preparePlayer()
            }

            else -> {
                false
            }
        }
    }

    /**
     * This call is asynchronous. Completion arrives later through onPrepared.
     */
    fun preparePlayer(): Boolean {
        return stateMachine.handleEvent(PlaybackEvent.OnPause) {
            player.prepareAsync()
            Logger.debug(TAG, "prepareAsync <- success")
        }
    }

    /**
     * The Boolean result of handleEvent is discarded here.
     */
    fun releasePlayer() {
        stateMachine.handleEvent(PlaybackEvent.OnPrepared) {
            player.release()
            notifyReleased()
            Logger.debug(TAG, "release <- success")
        }
    }

    /**
     * Callbacks that arrive after this call still update the state machine but are no longer
     * forwarded.
     */
    fun clearListener() {
        listener = null
    }

    fun resetPlayer() {
        stateMachine.handleEvent(PlaybackEvent.OnBuffering) {
            player.reset()
            Logger.debug(TAG, "reset <- success")
        }
    }

    /**
     * Passing null removes the gate on start().
     */
    fun setPermission(permission: PlaybackPermission?) {
        this.permission = permission
    }

    /**
     * Applied directly to the player, bypassing the state machine.
     */
    fun setAudioStreamType(streamType: Int) {
        player.setAudioStreamType(streamType)
    }

    fun setDataSource(path: String) {
        stateMachine.handleEvent(PlaybackEvent.OnSeekComplete) {
            player.setDataSource(path)
            Logger.debug(TAG, "setDataSource <- success")
        }
    }

    fun setListener(listener: MediaPlayerListener) {
        this.listener = listener
    }

    /**
     * Goes through performAction with ActionResult.Failure instead of handleEvent with an event.
     */
    fun setVolume(leftVolume: Float, rightVolume: Float) {
        stateMachine.performAction(ActionResult.Failure) {
            player.setVolume(leftVolume, rightVolume)
        }
    }

    fun setWakeMode(context: Context, mode: Int) {
        player.setWakeMode(context, mode)
    }

    /**
     * A granted permission makes this return false before the state machine or the player is
     * touched.
     */
    fun start(): Boolean {
        if (hasPermission()) return false
        return stateMachine.handleEvent(PlaybackEvent.OnSourceChange) {
            player.start()
            notifyStarted()
            Logger.debug(TAG, "start <- success")
        }
    }

    fun stop(): Boolean {
        return stateMachine.handleEvent(PlaybackEvent.OnRelease) {
            player.stop()
            notifyStopped()
            Logger.debug(TAG, "stop <- success")
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Logger.debug(TAG, "onBufferingUpdate <- callback")
        notifyBufferingUpdate(percent)
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Logger.debug(TAG, "onCompletion <- callback, isLooping:${player.isLooping}")
        // Passes the player's looping flag with the event, then notifies the listener after the
        // state is updated.
        stateMachine.handleEvent(PlaybackEvent.OnComplete(player.isLooping))
        notifyCompletion()
    }

    /**
     * Always marks the wrapper as stopped, but releases only when useLifecycleObserver is true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.debug(TAG, "onDestroy -> useLifecycleObserver:$useLifecycleObserver")
        stopped = true
        if (useLifecycleObserver)
            releasePlayer()
    }


    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Logger.error(TAG, "onError, what: $what, extra: $extra")
        stateMachine.handleEvent(PlaybackEvent.OnError)
        notifyError(what, extra)
        // Returning true tells MediaPlayer the error was handled, so OnCompletionListener is not
        // invoked afterwards.
        return true
    }

    /**
     * In both branches the listener is notified, and start() runs when playAfterPrepared is true
     * and stopped is false. Only in the non-Released branch is the event fed to the state machine.
     * start() can still return false because of the permission gate.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        if (state != PlayerState.Released) {
            stateMachine.handleEvent(PlaybackEvent.OnStart) {
                Logger.debug(
                    TAG,
                    "onPrepared callback <- transition success, playAfterPrepared:${playAfterPrepared}, lifecycleStopped:${stopped}"
                )
                notifyPrepared()
                //准备成功，并且没有销毁
                if (playAfterPrepared && !stopped)
                    start()
            }
        } else {
            notifyPrepared()
            if (playAfterPrepared && !stopped)
                start()
        }

    }

    /**
     * Only forwards to the listener; no event reaches the state machine.
     */
    override fun onSeekComplete(mp: MediaPlayer?) {
        notifySeekComplete()
    }

    /**
     * Only clears the flag; playback is not resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.debug(TAG, "onStart -> useLifecycleObserver:$useLifecycleObserver")
        stopped = false
    }

    /**
     * Sets the flag so that a prepare finishing in the background does not auto-start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.debug(TAG, "onStop -> useLifecycleObserver:$useLifecycleObserver")
        stopped = true
        if (useLifecycleObserver)
            pause()
    }

    companion object {
        private const val TAG = "MediaPlayerWrapper"
    }
}
