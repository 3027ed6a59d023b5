/*
 * Requests and abandons media audio focus, using a cached AudioFocusRequest on API 26 and later
 * and the listener-based calls below that, and reacts to focus changes by stopping, pausing,
 * ducking or resuming the given AudioPlayer. The focusGranted flag makes repeated requestFocus and
 * abandonFocus calls no-ops. A successful request registers the Bluetooth receiver with this class
 * as its callback, and abandoning focus unregisters it. The pausedByFocus flag links a transient
 * loss to the next gain, so only a pause caused by focus is resumed.
 */
package com.belromex.audio.lib

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

internal class AudioFocusManager(
    context: Context,
    private val player: AudioPlayer
) : AudioManager.OnAudioFocusChangeListener, FlagCallback {
    private val tag = "AudioFocusManager"
    /**
     * The same application context is passed to both register and unregister, so both calls use
     * one context object.
     */
    private val appContext: Context = context.applicationContext
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val bluetoothReceiver = BluetoothReceiver()
    /**
     * Volatile so the unlocked first read in buildFocusRequest sees a request that another thread
     * has already published.
     */
    @Volatile
    private var focusRequest: AudioFocusRequest? = null
    /**
     * True from a granted request until the next abandon.
     */
    private var focusGranted = false
    /**
     * Set only on a transient loss and cleared on every gain.
     */
    private var pausedByFocus = false

    /**
     * Builds the request once, using double-checked locking. The same instance must be passed to
     * abandonAudioFocusRequest as was passed to requestAudioFocus, which is why it is cached
     * rather than rebuilt.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun buildFocusRequest(): AudioFocusRequest {
        return focusRequest ?: synchronized(this) {
            focusRequest ?: run {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .build()
                    .also {
                        it.acceptsDelayedFocusGain()
                        focusRequest = it
                    }
            }
        }
    }

    /**
     * Callback from the receiver registered in requestFocus. A false value stops playback, and a
     * true value does nothing.
     */
    override fun onStateChanged(connected: Boolean) {
        if (!connected) {
            player.stopPlayback()
        }
    }

    /**
     * The order is: abandon focus, unregister the receiver, then clear the flag. Without a prior
     * grant nothing is touched.
     */
    fun abandonFocus() {
        if (!focusGranted) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = buildFocusRequest()
            audioManager.abandonAudioFocusRequest(request)
        } else {
            audioManager.abandonAudioFocus(this)
        }
        bluetoothReceiver.unregister(appContext)
        focusGranted = false
        Logger.debug(tag, "===abandonAudioFocus")
    }

    fun requestFocus(): Boolean {
        if (focusGranted) {
            return true
        }
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = buildFocusRequest()
            // Because delayed gain is accepted, the system may answer AUDIOFOCUS_REQUEST_DELAYED.
            // That is not GRANTED, so the result is false and no receiver is registered.
            audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } else {
            // Pre-O focus is keyed by this listener, which is why abandonAudioFocus passes the
            // same instance.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        focusGranted = result
        if (result) {
            bluetoothReceiver.register(appContext, this)
        }
        Logger.debug(tag, "===requestAudioFocus, result: $result")
        return result
    }

    /**
     * A permanent loss stops playback without setting pausedByFocus, so a later gain does not
     * resume.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Logger.debug(tag, "===onAudioFocusChange, focusChange: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                //永久丢失焦点，如被其他播放器抢占
                player.stopPlayback()
                Logger.debug(tag, "永久丢失焦点，如被其他播放器抢占")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                //短暂丢失焦点，如来电
                pausedByFocus = true
                player.stopPlayback(focusTransient = true)
                Logger.debug(tag, "短暂丢失焦点，如来电")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                //瞬间丢失焦点，如通知
                // Ducking lowers volume to 20% and keeps playing; the later gain restores full
                // volume.
                player.setVolume(0.2f, 0.2f)
                Logger.debug(tag, "瞬间丢失焦点，如通知")
            }
            // For example, a transient loss followed by a gain resumes playback and restores full
            // volume. A duck followed by a gain only restores volume from 0.2 to 1.0.
            AudioManager.AUDIOFOCUS_GAIN -> {
                //重新获得焦点
                if (pausedByFocus)
                    player.resume()
                player.setVolume(1.0f, 1.0f)
                pausedByFocus = false
                Logger.debug(tag, "重新获得焦点")
            }
            else -> {}
        }
    }
}
