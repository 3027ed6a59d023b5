package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.video.ShortVideo

/**
 * Click and like events for short video items.
 */
interface ShortVideoListener {
    fun onVideoClick(video: ShortVideo)
    fun onVideoLike(video: ShortVideo)

    /** A video item came onto the screen; listeners that track exposure override it. */
    fun onVideoAttached(video: ShortVideo) {}
}
