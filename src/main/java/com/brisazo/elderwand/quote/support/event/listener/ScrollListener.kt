/*
 * Callback run when any list reports a scroll.
 */
package com.brisazo.elderwand.quote.support.event.listener

interface ScrollListener : Listener {
    fun onScrollChanged()
}
