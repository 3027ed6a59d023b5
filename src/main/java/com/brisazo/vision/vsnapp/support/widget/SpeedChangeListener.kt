package com.brisazo.vision.vsnapp.support.widget

/**
 * Notified with the new speed each time it changes.
 */
interface SpeedChangeListener {
    fun onSpeedChanged(speed: Float)
}
