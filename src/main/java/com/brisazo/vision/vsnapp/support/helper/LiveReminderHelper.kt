/*
 * Singleton object with two entry points that take a FragmentActivity. Both bodies are empty, so
 * calls return at once and onResult is not invoked.
 */
package com.brisazo.vision.vsnapp.support.helper

import androidx.fragment.app.FragmentActivity
import com.brisazo.data.live.LiveProgram

object LiveReminderHelper {
    fun showLiveProgram(
        context: FragmentActivity,
        isLive: Boolean,
        data: LiveProgram
    ) {
    }

    /**
     * Callers may leave out previousReminderTime, which defaults to an empty list, and onResult,
     * which defaults to null.
     */
    fun scheduleReminder(
        context: FragmentActivity,
        title: String,
        description: String,
        startTime: Long,
        endTime: Long,
        previousReminderTime: List<Long> = emptyList(),
        onResult: ((Boolean) -> Unit)? = null
    ) {
    }
}
