/*
 * Plays one audio chat message at a time through a single AudioPlayer that is created on first
 * use, and tapping the message that is already playing pauses it. play records the current message
 * and holds its selection listener weakly. The shared playerListener sends each player event to
 * that listener along with currentChat, and on completion it also notifies the adapter listener.
 * Recycled rows take over or drop the callback with attachListener and removeListener. release
 * drops the player, so the next play builds a new one.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.vision.vsnapp.VisionApplication
import com.belromex.audio.lib.AudioPlayer
import com.belromex.audio.lib.AudioSource
import com.belromex.audio.lib.DefaultPlayerListener2
import com.belromex.audio.lib.MediaPlayerWrapper
import com.belromex.audio.lib.PlayerListener
import java.lang.ref.WeakReference

class AudioPlayerController {

    private var player: AudioPlayer? = null
    private var currentChat: AudioMessage? = null

    /**
     * Both listeners are held weakly, so this controller never keeps a row or adapter alive. Once
     * a listener is collected, its callbacks are skipped.
     */
    private var listenerRef: WeakReference<SelectionListener>? = null
    private var adapterListenerRef: WeakReference<ActionListener>? = null

    fun play(chat: AudioMessage, listener: SelectionListener?) {
        if (player == null) {
            synchronized(this) {
                if (player == null) {
                    player = AudioPlayer(VisionApplication.from().applicationContext)
                }
            }
        }

        val audioPlayer = player!!
        val url = chat.url
        val currentUrl = audioPlayer.currentSource?.url

        // Tapping the message that is already playing acts as a toggle: it pauses and keeps the
        // same source, currentChat and listener.
        if (currentUrl == url && audioPlayer.isPlaying) {
            pause()
            return
        }

        // Any other message first stops what is playing, so only one clip sounds at a time.
        pause()

        currentChat = chat
        val source = AudioSource(chat.chatId, url, "", chat.audioLength)
        // The old listener is cleared before the new one is stored, so the previous row gets no
        // events for this clip. A null listener leaves no selection callbacks at all.
        listenerRef = null
        if (listener != null) {
            listenerRef = WeakReference(listener)
        }
        player?.play(source)
        // The same listener object is registered again on every play.
        player?.setPlayerListener(playerListener)
    }

    private val playerListener: PlayerListener = object : DefaultPlayerListener2() {
        override fun onPauseChanged(mediaPlayer: MediaPlayerWrapper, isPaused: Boolean) {
            findListener()?.onDeselect(currentChat)
        }

        override fun onError(mediaPlayer: MediaPlayerWrapper, what: Int, extra: Int) {
            findListener()?.onDeselect(currentChat)
        }

        override fun onCompletionStateChanged(mediaPlayer: MediaPlayerWrapper, completing: Boolean, success: Boolean) {
            findListener()?.onSelect(currentChat)
        }

        // Completion is the only event that reaches the adapter listener as well as the row.
        override fun onCompletion(mediaPlayer: MediaPlayerWrapper) {
            findListener()?.onDeselect(currentChat)
            findAdapterListener()?.onAction(currentChat)
        }

        override fun onPlayerReset(mediaPlayer: MediaPlayerWrapper) {
            findListener()?.onDeselect(currentChat)
        }

        override fun onStarted(mediaPlayer: MediaPlayerWrapper) {
            findListener()?.onDeselect(currentChat)
        }
    }

    private fun findListener(): SelectionListener? {
        return listenerRef?.get()
    }

    private fun findAdapterListener(): ActionListener? {
        return adapterListenerRef?.get()
    }

    fun isPlayingChat(chat: AudioMessage): Boolean {
        val audioPlayer = player ?: return false
        return audioPlayer.currentSource?.url == chat.url && audioPlayer.isPlaying
    }

    /**
     * Lets a row rebound to the message now loaded take over its callbacks. For any other url the
     * call does nothing, and so does a call before the first play.
     */
    fun attachListener(chat: AudioMessage, listener: SelectionListener) {
        val audioPlayer = player ?: return
        if (audioPlayer.currentSource?.url == chat.url) {
            listenerRef = WeakReference(listener)
        }
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Clears only when the caller holds the current listener, so a row being unbound cannot remove
     * another row's listener.
     */
    fun removeListener(listener: SelectionListener) {
        val currentListener = findListener()
        if (listener == currentListener) {
            listenerRef?.let { it.clear() }
            listenerRef = null
        }
    }

    /**
     * currentChat and both listener references survive release. Only the player is dropped, and
     * the next play creates it again.
     */
    fun release() {
        val audioPlayer = player ?: return
        audioPlayer.release()
        audioPlayer.clearListener()
        player = null
    }

    fun setAdapterListener(adapterListener: ActionListener) {
        adapterListenerRef = WeakReference(adapterListener)
    }
}
