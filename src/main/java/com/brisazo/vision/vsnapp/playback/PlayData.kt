/*
 * Server task list keyed by video id string. allTasksFinished treats an inactive or empty list as
 * finished; otherwise every VideoTask must be flagged finished.
 */
package com.brisazo.vision.vsnapp.playback

import androidx.collection.ArrayMap

class PlayData(
    private val active: Boolean,
    val tasks: ArrayMap<String, VideoTask>
) {

    fun getTask(videoId: String): VideoTask? {
        return tasks[videoId]
    }

    fun allTasksFinished(): Boolean {
        if (!active || tasks.isEmpty()) {
            return true
        }
        tasks.values.forEach {
            if (!it.finished) {
                return false
            }
        }
        return true
    }

}
