/*
 * Adds short-video playback control and speed reading to ShareCallback.
 */
package com.brisazo.vision.vsnapp.support.sharesdk

import com.brisazo.data.video.ShortVideo

interface BillShareCallback : ShareCallback {
    fun play(video: ShortVideo)

    fun pause()

    fun changeSpeed(speed: Float)

    fun getSpeed(): Float
}
