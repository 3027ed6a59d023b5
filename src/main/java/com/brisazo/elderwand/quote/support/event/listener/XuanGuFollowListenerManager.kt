/*
 * On the main thread, splits each XuanGuFollowEvent into one onFollowChanged call per type entry
 * for every XuanGuFollowListener still held.
 */
package com.brisazo.elderwand.quote.support.event.listener

import com.brisazo.elderwand.quote.support.event.XuanGuFollowEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XuanGuFollowListenerManager(
    subManagers: List<ListenerManager<*>>? = null
) : ListenerManager<XuanGuFollowListener>(subManagers) {

    override fun allow(listener: Listener): Boolean {
        return listener is XuanGuFollowListener
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onXuanGuFollowChangedEvent(event: XuanGuFollowEvent) {
        val listeners = getListeners()
        for (weak in listeners) {
            // Each listener gets one call per entry: a map {1: true, 2: false} with two listeners
            // makes four calls.
            for (typeFollow in event.typeFollows) {
                weak.get()?.onFollowChanged(typeFollow.key, typeFollow.value)
            }
        }
    }
}
