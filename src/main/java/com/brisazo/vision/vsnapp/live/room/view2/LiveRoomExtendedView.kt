/*
 * Adds playback speed changes and a speed menu to LiveRoomView.
 */
package com.brisazo.vision.vsnapp.live.room.view2

interface LiveRoomExtendedView : LiveRoomView {
    fun onSpeedChanged(speed: Float)

    fun showSpeedMenu()
}
