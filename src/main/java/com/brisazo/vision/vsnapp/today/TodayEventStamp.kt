/*
 * Holds an event's timestamp as a Long, built from an id and timestamp.
 */
package com.brisazo.vision.vsnapp.today

class TodayEventStamp(
    id: String,
    val timestamp: Long
) {
}
