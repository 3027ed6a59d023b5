/*
 * Formats a duration given in whole seconds as mm:ss, or as hh:mm:ss from one hour up.
 */
package com.brisazo.vision.vsnapp.utils

object TimeFormatter {

    /**
     * 格式化时间
     * 00:00:00
     */
    fun formatDuration(time: Int): String {
        if (time <= 0) return "00:00"
        val allMinutes = time / 60
        return if (allMinutes < 60) {
            val mins = allMinutes
            val secs = time % 60
            "${padTwoDigits(mins)}:${padTwoDigits(secs)}"
        } else {
            // 3725 s gives 62 minutes, which is 1 hour and 2 minutes, plus 5 remaining seconds:
            // "01:02:05". Durations past 99 hours are capped at "99:59:59".
            val hours = allMinutes / 60
            if (hours > 99) {
                "99:59:59"
            } else {
                val mins = allMinutes % 60
                "${padTwoDigits(hours)}:${padTwoDigits(mins)}:${padTwoDigits(time - hours * 3600 - mins * 60)}"
            }
        }
    }

    /**
     * Negative values and values above 9 are returned unpadded.
     */
    fun padTwoDigits(time: Int): String {
        return if (time < 0 || 9 < time) {
            "" + time
        } else "0$time"
    }

}
