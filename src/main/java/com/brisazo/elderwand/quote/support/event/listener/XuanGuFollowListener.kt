/*
 * Callback for a change in one type's followed state.
 */
package com.brisazo.elderwand.quote.support.event.listener

interface XuanGuFollowListener : Listener {
    fun onFollowChanged(type: Int, followed: Boolean)
}
