/*
 * Events that AudioPlayer sends to its weakly held listener, each with the wrapper; adds
 * lifecycle, source, buffering, error and seek events to the progress callback.
 */
package com.belromex.audio.lib

interface PlayerListener : ProgressListener {

    fun onPlayerReset(player: MediaPlayerWrapper)

    fun onSourceChanged(player: MediaPlayerWrapper, source: AudioSource)

    fun onPrepared(player: MediaPlayerWrapper)

    fun onCompletion(player: MediaPlayerWrapper)

    /**
     * looping and completed are one-shot flags, reset by AudioPlayer after each start
     * notification.
     */
    fun onCompletionStateChanged(
        player: MediaPlayerWrapper,
        looping: Boolean,
        completed: Boolean
    )

    fun onBufferingUpdate(player: MediaPlayerWrapper, percent: Int)

    fun onPauseChanged(player: MediaPlayerWrapper, looping: Boolean)

    fun onError(player:MediaPlayerWrapper, what: Int, extra: Int)

    fun onStarted(player: MediaPlayerWrapper)

    fun onSeekComplete(player: MediaPlayerWrapper)
}
