/*
 * Drives a MediaPlayerWrapper together with audio focus, a Wi-Fi lock, a partial wake mode and a
 * ticking progress thread, and turns its callbacks into PlayerListener events. play() builds these
 * lazily through initPlayer(), then resets the wrapper and prepares the source URL. ProgressThread
 * calls onComplete() every 500 ms while ticking, and onComplete() reports whole-second progress
 * only when it changes. The looping and completed flags are set by stop, resume or completion, and
 * the next pause or start notification reads them once. onPlaybackStopped tears everything down,
 * so the next play() creates a new player.
 */
package com.belromex.audio.lib

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.PowerManager
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * 音频播放器
 */
class AudioPlayer(context: Context) : Callback, MediaPlayerListener, PlaybackPermission {

    /**
     * Null until the first play() and again after releaseAll(); calls through it are skipped while
     * it is null.
     */
    private var mediaPlayer: MediaPlayerWrapper? = null

    // 用来保存当前播放音频源的内容
    private var audioSource: AudioSource? = null

    private var wifiLock: WifiManager.WifiLock? = null

    // 音频焦点管理
    private var keepAlive: AudioFocusManager? = null

    /**
     * Held weakly, so the player never keeps a listener alive; the caller must hold the listener
     * strongly or events stop once it is collected.
     */
    private var listenerRef: WeakReference<PlayerListener>? = null
    private var progressThread: ProgressThread? = null
    /**
     * One-shot flag: stopPlayback() and resume() set it, and notifyLoopChanged() or
     * notifyCompletion() read it and reset it to false.
     */
    private var looping = false

    /**
     * Set by onCompletion(), cleared by play() and read once by notifyCompletion().
     */
    private var completed // 是否播放完成
            = false
    private val tag = "AudioPlayer"

    private val listener: PlayerListener?
        get() = if (listenerRef != null) listenerRef!!.get() else null

    private val appContext: Context = context.applicationContext

    /**
     * -1 can never equal a real second count, so after a reset the first tick is always reported.
     */
    private val unsetPosition = -1
    private var lastProgress = unsetPosition

    /**
     * 暂停播放
     *
     * @param focusTransient true 不释放焦点和 Wifi 锁
     */
    fun stopPlayback(looping: Boolean = false,focusTransient:Boolean=false) {
        // Kept until onPlaybackPaused passes it to the listener through notifyLoopChanged().
        this.looping = looping
        mediaPlayer?.pause()
        //只有完全暂停才会释放焦点
        if(!focusTransient){
            releaseWifiLock()
            keepAlive?.abandonFocus()
        }
    }

    /**
     * 播放指定音频源
     * <p>同一资源不重复创建</p>
     */
    fun play(source: AudioSource?) {
        if (source == null) {
            Logger.error(tag, "没有可用资源")
            return
        }
        // Same URL while not busy only resumes playback, with no reset, so repeated calls keep the
        // current position.
        if (source.url == audioSource?.url && !isBusy) {
            this.audioSource = source
            acquireWifiLock()
            return
        }
        // The player is created on the first play() and again after releaseAll() has set it to
        // null.
        if (mediaPlayer == null) {
            initPlayer()
        }
        // A new source is refused while the current one is preparing; the request is dropped, not
        // queued.
        if (playerState == PlayerState.Preparing) {
            Logger.error(tag, "视频正在准备中，请稍候")
            return
        }
        // Clears completion and progress so the new source starts fresh: with lastProgress at -1,
        // the first tick at 0 s is reported.
        completed = false
        audioSource = source
        mediaPlayer?.resetPlayer()
        lastProgress = unsetPosition
        // The listener sees the new source before preparation starts; with no player or no
        // listener nothing is sent.
        notifySourceChanged(source)
        setDataAndPrepare(source.url ?: "")
    }

    /**
     * Releases only the wrapper; the reference, focus, Wi-Fi lock and progress thread stay until
     * releaseAll() runs from onPlaybackStopped.
     */
    fun release() {
        if (mediaPlayer == null) {
            return
        }
        Logger.debug(tag, "release")
        mediaPlayer?.releasePlayer()
    }

    /**
     * 恢复播放
     */
    fun resume(looping: Boolean = false) {
        this.looping = looping
        // In the Playing, Paused or Idle state the same source goes back through play(), which
        // resets it and prepares it from the start; in any other state the wrapper's play()
        // carries on from where it is.
        if (isBusy) {
            replayCurrent()
        } else {
            acquireWifiLock()
        }
    }

    fun setPlayerListener(playerListener: PlayerListener) {
        // Replaces any earlier listener; only a weak reference is kept.
        listenerRef = WeakReference(playerListener)
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
    }

    fun pause() {
        // Calls the wrapper's stop() and drops focus and ticks, but keeps the Wi-Fi lock held.
        mediaPlayer?.stop()
        keepAlive?.abandonFocus()
        stopProgressTicker()
    }

    /**
     * Tick from ProgressThread every 500 ms. For example, ticks at 1.2 s and 1.7 s both give 1, so
     * the second returns early and the listener sees each second once.
     */
    override fun onComplete() {
        val thisPlayer = mediaPlayer ?: return
        val currentTimeInt = progressSeconds
        if (lastProgress == currentTimeInt) return
        lastProgress = currentTimeInt
        val durationInt = durationSeconds
        Logger.debug(tag, "===onProgressInterval, progress: $currentTimeInt, duration: $durationInt")
        listener?.onProgress(thisPlayer, currentTimeInt, durationInt)
    }

    /**
     * Once playback stops, the player, focus, Wi-Fi lock and progress thread are all dropped and
     * set to null.
     */
    override fun onPlaybackStopped(player: MediaPlayer) {
        // The listener gets onStarted while the player is still set, because releaseAll() sets it
        // to null right after.
        notifyStarted()
        releaseAll()
    }

    override fun onPlaybackPaused(player: MediaPlayer) {
        // The looping flag is reported and cleared before ticking stops.
        notifyLoopChanged()
        stopProgressTicker()
    }

    override val isGranted: Boolean
        get() = !(keepAlive == null || keepAlive!!.requestFocus())

    override fun onPlaybackStarted(player: MediaPlayer) {
        // Reports and clears the looping and completed flags, then restarts ticking with an
        // immediate progress report.
        notifyCompletion()
        startProgressTicker()
    }

    override fun onPlaybackReleased(mediaPlayer: MediaPlayer) {
        notifyReset()
    }

    fun clearListener() {
        // Clearing the reference before dropping it means any copy of the WeakReference also
        // yields null.
        if (listenerRef != null) {
            listenerRef!!.clear()
        }
        listenerRef = null
    }

    // 播放器时长为 0 时回退到音频源的时长
    val durationSeconds: Int
        get() {
            // A wrapper reporting 0 with a 185000 ms source gives 185. With no player the duration
            // is null, not 0, so the source is skipped and 0 is returned.
            var duration = mediaPlayer?.duration
            if (duration == 0) {
                duration = audioSource?.duration
            }
            return toSeconds(duration ?: 0)
        }

    val currentSource: AudioSource?
        get() = audioSource

    /**
     * Integer division truncates: 1999 ms reads as 1.
     */
    val progressSeconds: Int
        get() = toSeconds(mediaPlayer?.currentPosition ?: 0)

    /**
     * Reports Buffering when there is no player, unlike the private state, which reports Idle.
     */
    val playerState: PlayerState
        get() = mediaPlayer?.state ?: PlayerState.Buffering

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying ?: false

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
        if (mediaPlayer == null) return
        listener?.onBufferingUpdate(mediaPlayer!!, percent)
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Stays true until the next start notification reads it, or play() loads a new source.
        completed = true
        // Looping playback keeps ticking, so progress keeps updating across loops.
        if (!mp.isLooping) {
            stopProgressTicker()
        }
        if (mediaPlayer == null) return
        val tempListener = listener
        tempListener?.onCompletion(mediaPlayer!!)
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger.error(tag, "MediaPlayer onError what: $what extra: $extra")
        // release() keeps the reference, so the listener below still receives the player.
        release()
        mediaPlayer?.let {
            listener?.onError(it,what,extra)
        }
        return false
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (mediaPlayer == null) return
        listener?.onPrepared(mediaPlayer!!)
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        mediaPlayer?.let {
            listener?.onSeekComplete(it)
        }
    }

    private fun notifyReset() {
        val thisPlayer = mediaPlayer ?: return
        val thisListener = listener ?: return

        thisListener.onPlayerReset(thisPlayer)
    }

    private fun replayCurrent() {
        // With no current source, resuming does nothing.
        val thisSource = audioSource
        if (thisSource == null) {
            return
        }
        play(thisSource)
    }

    private fun setDataAndPrepare(url: String) {
        // Only IOException is caught and logged; any other exception reaches the caller of play().
        try {
            mediaPlayer?.setDataSource(url)
            mediaPlayer?.preparePlayer()
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.error(tag, "该资源无法播放")
        }
    }

    private fun stopProgressThread() {
        if (progressThread != null) {
            progressThread!!.quit()
        }
        progressThread = null
    }

    /**
     * Unhooks this object's listener and permission from the wrapper before the wrapper is
     * dropped.
     */
    private fun detachAndReset() {
        val thisPlayer: MediaPlayerWrapper = mediaPlayer ?: return
        thisPlayer.clearListener()
        thisPlayer.setPermission(null)
    }

    private fun acquireWifiLock() {
        // Starts the wrapper through play() and takes the Wi-Fi lock unless play() returns false.
        // With no player the call yields null, not false, so the lock check still runs.
        val thisPlayer = mediaPlayer

        if (thisPlayer?.play() == false) {
            return
        }
        // Acquiring only when the lock is not held keeps its reference count at one, so a single
        // release frees it.
        if (wifiLock != null && !wifiLock!!.isHeld) {
            wifiLock!!.acquire()
        }
    }

    private fun startProgressTicker() {
        //定时刷新进度
        progressThread?.start3()
        // Gives an immediate report instead of waiting for the first 500 ms tick.
        onComplete()
    }

    private fun stopProgressTicker() {
        progressThread?.cancelTicks()
    }

    private fun releaseAll() {
        // Unhook first and null the player before freeing focus and the lock; focus and the lock
        // must be released before their references are nulled, or they cannot be freed later.
        detachAndReset()
        mediaPlayer = null
        keepAlive?.abandonFocus()
        releaseWifiLock()
        wifiLock = null
        keepAlive = null
        lastProgress = unsetPosition
        stopProgressThread()
    }

    private fun releaseWifiLock() {
        // Android throws when a reference-counted lock is released more times than it was
        // acquired, so it is released only when held.
        if (wifiLock != null && wifiLock!!.isHeld) {
            wifiLock!!.release()
        }
    }

    private val state: PlayerState
        get() = mediaPlayer?.state ?: PlayerState.Idle

    private fun initPlayer() {
        mediaPlayer = MediaPlayerWrapper()
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        mediaPlayer?.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK)
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
        bindListeners()
        val wifiManager =
            appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A full-mode Wi-Fi lock keeps the radio active while the stream plays.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock")
        keepAlive = AudioFocusManager(appContext, this)
        // The new thread does not start until the first start3().
        startProgressThread()
    }

    private fun bindListeners() {
        if (mediaPlayer == null) {
            return
        }
        mediaPlayer?.setListener(this)
        mediaPlayer?.setPermission(this)
    }

    private fun startProgressThread() {
        if (progressThread != null) {
            progressThread!!.quit()
        }
        // A HandlerThread that has quit cannot restart, so a fresh one replaces it.
        progressThread = ProgressThread(this)
    }

    private val isBusy: Boolean
        get() {
            val currentState = state
            // Idle counts as busy, so with no player play() re-prepares the same URL rather than
            // resuming.
            return currentState == PlayerState.Playing || currentState == PlayerState.Idle || currentState == PlayerState.Paused
        }

    private fun toSeconds(millis: Int): Int {
        return millis / 1000
    }

    private fun notifySourceChanged(source: AudioSource) {
        if (mediaPlayer != null && listener != null) {
            listener!!.onSourceChanged(mediaPlayer!!, source)
        }
    }

    private fun notifyLoopChanged() {
        // The flag is cleared even when nothing is sent, so it never carries over into a later
        // event.
        val cacheLooping = looping
        looping = false
        if (mediaPlayer == null || listener == null) {
            return
        }
        listener!!.onPauseChanged(mediaPlayer!!, cacheLooping)
    }

    private fun notifyStarted() {
        val thisPlayer: MediaPlayerWrapper = mediaPlayer ?: return
        listener?.onStarted(thisPlayer)
    }

    private fun notifyCompletion() {
        // Both flags are read and reset together, so each is reported on one start only.
        val cacheLooping = looping
        looping = false

        val cacheCompleted = completed
        completed = false
        mediaPlayer?.let {
            listener?.onCompletionStateChanged(it, cacheLooping, cacheCompleted)
        }
    }
}
