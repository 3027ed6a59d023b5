/*
 * Adds room loading show and hide and a whole-view refresh to LiveRoomView.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomView

interface LiveV2Listener: LiveRoomView {
    fun hideRoomLoading()
    fun showRoomLoading()
    fun refreshRoomView()
}
