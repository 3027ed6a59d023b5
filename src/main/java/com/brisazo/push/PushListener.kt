/*
 * Callbacks through which a push manager reports stream lifecycle, events, video size and network
 * status.
 */
package com.brisazo.push

import android.os.Bundle

interface PushListener {
    fun onPushStarted()

    fun onPushStopped()

    fun onPushPaused()

    fun onPushResumed()

    fun onPushEvent(event: Int, bundle: Bundle?)

    fun onPushError()

    fun onPushRetry()

    fun onVideoSizeChanged(width: Int, height: Int, rotation: Int)

    fun onNetStatus(nowStatus: Int)
}
