/*
 * A progress callback; AudioPlayer passes position and duration in whole seconds.
 */
package com.belromex.audio.lib

interface ProgressListener {

    fun onProgress(player: MediaPlayerWrapper, position: Int, duration: Int)
}
