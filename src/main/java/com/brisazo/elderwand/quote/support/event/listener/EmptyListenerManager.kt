/*
 * Accepts no listeners and never joins the bus, yet still forwards adds and registration to its
 * wrapped managers.
 */
package com.brisazo.elderwand.quote.support.event.listener

class EmptyListenerManager(
    wrapSubscribe: List<ListenerManager<*>>
) : ListenerManager<Listener>(wrapSubscribe) {

    override fun allow(listener: Listener): Boolean {
        return false
    }

    override fun needRegister(): Boolean {
        return false
    }
}
