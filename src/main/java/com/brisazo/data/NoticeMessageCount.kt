/*
 * Holds the message and notice counts and turns them into a map that keeps only positive counts.
 */
package com.brisazo.data

import java.util.HashMap

data class NoticeMessageCount (
        var message: Int,
        var notice: Int
) {
    fun getDataMap(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        // A zero or negative count is left out, so two zeros give an empty map.
        if (message > 0) {
            map["message"] = message
        }
        if (notice > 0) {
            map["notice"] = notice
        }
        return map
    }
}
