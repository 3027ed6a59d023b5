/*
 * Keeps weakly held listeners of one kind and passes every add, register and unregister call on to
 * its sub-managers, so a tree of managers can be driven from its root. Subclasses pick listeners
 * through allow and read them with getListeners in their own EventBus subscriber methods. register
 * must run before events can arrive.
 */
package com.brisazo.elderwand.quote.support.event.listener

import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 消息管理器
 */
abstract class ListenerManager<T : Listener>(
    private val subManagers: List<ListenerManager<*>>? = null
) {
    /**
     * Weak references let listeners be collected without being removed; readers skip cleared
     * entries by null-checking get().
     */
    private val listeners: CopyOnWriteArraySet<WeakReference<T>> = CopyOnWriteArraySet()

    fun addListener(listener: Listener) {
        // allow filters first, so the unchecked cast holds; an equal listener already held is not
        // added again.
        if (allow(listener) && listeners.firstOrNull { it.get() == listener } == null) {
            listeners.add(WeakReference(listener as T))
        }
        // Runs whether or not this manager took the listener, so one listener can join several
        // sub-managers.
        subManagers?.forEach { it.addListener(listener) }
    }

    abstract fun allow(listener: Listener): Boolean

    protected fun getListeners(): CopyOnWriteArraySet<WeakReference<T>> {
        return listeners
    }

    open fun needRegister(): Boolean {
        return true
    }

    fun register() {
        if (needRegister() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        subManagers?.forEach { it.register() }
    }

    fun unregister() {
        // Checks only bus state, not needRegister, so a manager that never registered is left
        // untouched.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        subManagers?.forEach { it.unregister() }
    }
}
