/*
 * Carries a time value in milliseconds as a Long.
 */
package com.brisazo.vision.vsnapp.eventbus

class TimeEvent(
    val timeMillis: Long,
)
