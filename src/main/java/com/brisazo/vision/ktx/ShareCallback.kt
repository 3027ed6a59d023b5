/*
 * Declares one callback taking a boolean state and an integer platform value.
 */
package com.brisazo.vision.ktx

interface ShareCallback {
    fun onStateChanged(state: Boolean, platform: Int)
}
