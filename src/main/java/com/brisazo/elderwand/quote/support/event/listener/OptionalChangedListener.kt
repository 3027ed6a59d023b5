/*
 * Callback for a change in a user's followed state.
 */
package com.brisazo.elderwand.quote.support.event.listener

interface OptionalChangedListener : Listener {
    fun onOptionalChanged(userId: String, followed: Boolean)
}
