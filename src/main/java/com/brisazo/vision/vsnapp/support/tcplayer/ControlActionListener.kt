/*
 * Playback control callbacks; start and end have empty default bodies.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

interface ControlActionListener {
    fun onPlayEnd() {}
    fun onPlayPause()
    fun onPlayResume()
    fun onPlayStart() {}
}
