/*
 * Adds four playback notices to MediaPlayer's prepared, error, completion, buffering-update and
 * seek-complete listeners, so one object receives all of them.
 */
package com.belromex.audio.lib

import android.media.MediaPlayer

/**
 * 播放回调
 *
 */
interface MediaPlayerListener : MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

    fun onPlaybackStarted(mediaPlayer: MediaPlayer)

    fun onPlaybackPaused(mediaPlayer: MediaPlayer)

    fun onPlaybackStopped(mediaPlayer: MediaPlayer)

    fun onPlaybackReleased(mediaPlayer: MediaPlayer)
}
