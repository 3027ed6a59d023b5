package com.brisazo.vision.vsnapp.support.tcplayer

/**
 * Callbacks that forward a named tracking event with its value.
 */
interface TrackEventListener {
    fun onTrackEvent(eventName: String, eventValue: String)
    fun onRetry2()
}
