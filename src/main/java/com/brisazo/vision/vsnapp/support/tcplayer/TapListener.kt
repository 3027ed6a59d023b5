package com.brisazo.vision.vsnapp.support.tcplayer

/**
 * Callbacks for single and double taps.
 */
interface TapListener {
    fun onDoubleClick()
    fun onSingleClick()
}
