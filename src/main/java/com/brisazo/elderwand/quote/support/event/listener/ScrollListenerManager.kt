/*
 * On the main thread, turns each ScrollEvent from EventBus into an onScrollChanged call on every
 * ScrollListener still held. Entries whose listener was collected are skipped.
 */
package com.brisazo.elderwand.quote.support.event.listener

import com.brisazo.elderwand.quote.support.event.ScrollEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScrollListenerManager(
    subManagers: List<ListenerManager<*>>? = null
) : ListenerManager<ScrollListener>(subManagers) {

    override fun allow(listener: Listener): Boolean {
        return listener is ScrollListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollChanged(event: ScrollEvent) {
        val listeners = getListeners()
        for (weak in listeners) {
            weak.get()?.onScrollChanged()
        }
    }
}
