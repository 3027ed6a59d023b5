/*
 * Two required callbacks, for the player stopping and the player starting.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

interface PlayerActionListener {
    fun onPlayerStop()
    fun onPlayerStart()
}
