/*
 * Callbacks a playback row sends when the row or its more button is tapped.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import com.brisazo.data.live.NPlayback

interface PlaybackListener {
    fun onItemClick(playback: NPlayback)

    fun onMoreClick(playback: NPlayback)
}
