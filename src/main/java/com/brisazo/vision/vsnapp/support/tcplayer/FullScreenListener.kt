/*
 * Callback contract reporting a player's full-screen change with an orientation flag.
 */
package com.brisazo.vision.vsnapp.support.tcplayer

interface FullScreenListener {
    fun onFullScreenChanged(portrait: Boolean)
}
