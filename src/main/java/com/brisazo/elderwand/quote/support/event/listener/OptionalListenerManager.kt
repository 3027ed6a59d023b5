/*
 * On the main thread, hands each OptionalChangedEvent from EventBus to every
 * OptionalChangedListener still held, passing its user id and followed flag. Entries whose
 * listener was collected are skipped.
 */
package com.brisazo.elderwand.quote.support.event.listener

import com.brisazo.elderwand.quote.support.event.OptionalChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OptionalListenerManager(
    subManagers: List<ListenerManager<*>>? = null
) : ListenerManager<OptionalChangedListener>(subManagers) {
    override fun allow(listener: Listener): Boolean {
        return listener is OptionalChangedListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalChangedEvent(event: OptionalChangedEvent) {
        val listeners = getListeners()
        for (weak in listeners) {
            weak.get()?.onOptionalChanged(event.userId, event.followed)
        }
    }
}
