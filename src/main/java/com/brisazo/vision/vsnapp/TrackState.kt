/*
 * Mutable playback state: a track title, empty by default, and a playing flag, false by default.
 */
package com.brisazo.vision.vsnapp

class TrackState(var trackTitle: String = "", var isPlaying: Boolean = false)
