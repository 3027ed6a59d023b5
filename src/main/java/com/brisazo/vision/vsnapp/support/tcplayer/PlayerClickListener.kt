/*
 * Callback contract for long-press, double-click, single-click and swipe gestures on a player.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

interface PlayerClickListener {

    fun onLongPress()

    fun onDoubleClick()

    fun onSingleClick()

    fun onSwipe()
}
