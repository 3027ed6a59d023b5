/*
 * In-memory map from video id to play duration, held for the life of the process; unknown ids read
 * as 0.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.video.ShortVideo

object PlayDurationCache {

    private val playDurations = LinkedHashMap<Long, Long>()
    fun getPlayDuration(id: Long): Long {
        return playDurations[id] ?: 0L
    }

    fun putPlayDuration(id: Long, playDuration: Long) {
        playDurations[id] = playDuration
    }

    fun removePlayDuration(id: Long) {
        playDurations.remove(id)
    }

    /**
     * Stores only positive durations, so a null video, a null duration or a value of 0 or less
     * leaves the map unchanged.
     */
    fun cachePlayDuration(video: ShortVideo?) {
        val playDuration = video?.playDuration ?: 0
        if (playDuration > 0) {
            putPlayDuration(video?.id!!, video.playDuration?.toLong() ?: 0L)
        }
    }
}
