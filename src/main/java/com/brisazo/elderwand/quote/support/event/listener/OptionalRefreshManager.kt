/*
 * On the main thread, turns each ReloadDataEvent from EventBus into an onRefresh call on every
 * RefreshListener still held. Entries whose listener was collected are skipped.
 */
package com.brisazo.elderwand.quote.support.event.listener

import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OptionalRefreshManager(
    subManagers: List<ListenerManager<*>>? = null
) : ListenerManager<RefreshListener>(subManagers) {
    override fun allow(listener: Listener): Boolean {
        return listener is RefreshListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalChangedEvent(event: ReloadDataEvent) {
        val listeners = getListeners()
        for (weak in listeners) {
            weak.get()?.onRefresh()
        }
    }
}
