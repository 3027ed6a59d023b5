/*
 * Open base class with empty bodies for every PlayerListener method, so a subclass overrides only
 * the events it needs.
 */
package com.belromex.audio.lib

open class DefaultPlayerListener2 : PlayerListener {
    override fun onPlayerReset(player: MediaPlayerWrapper) {
    }

    override fun onSourceChanged(player: MediaPlayerWrapper, source: AudioSource) {}

    /**
     * From AudioPlayer, position and duration arrive in whole seconds, at most once per second.
     */
    override fun onProgress(player: MediaPlayerWrapper, position: Int, duration: Int) {}

    override fun onPrepared(player: MediaPlayerWrapper) {}

    override fun onCompletion(player: MediaPlayerWrapper) {}

    /**
     * Both flags are one-shot values that AudioPlayer clears after each start.
     */
    override fun onCompletionStateChanged(
        player: MediaPlayerWrapper,
        looping: Boolean,
        completed: Boolean
    ) {
    }

    override fun onBufferingUpdate(player: MediaPlayerWrapper, percent: Int) {}

    override fun onPauseChanged(player: MediaPlayerWrapper, looping: Boolean) {}

    override fun onError(player: MediaPlayerWrapper,what: Int, extra: Int) {}

    override fun onStarted(player: MediaPlayerWrapper) {}

    override fun onSeekComplete(player: MediaPlayerWrapper) {
    }
}
