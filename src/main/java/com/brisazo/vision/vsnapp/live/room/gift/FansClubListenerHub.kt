/*
 * Relays the fan-club join-confirm click and the join-result event from the default EventBus to
 * weakly held listeners. addListener stores the listener once and registers the hub on the bus if
 * needed. removeListener drops the reference and unregisters the hub. Confirm clicks arrive on the
 * main thread, and onJoinConfigClicked has an empty default so listeners may ignore it.
 */
package com.brisazo.vision.vsnapp.live.room.gift

import com.brisazo.data.live.JoinConfig
import com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubConfigEvent
import com.brisazo.vision.vsnapp.eventbus.FansClubEvent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FansClubListenerHub {
    private val listeners: CopyOnWriteArraySet<WeakReference<FansClubListener>> = CopyOnWriteArraySet()

    private fun removeListenerRef(l: FansClubListener) {
        val ref = listeners.firstOrNull { it.get() == l }
        if (ref != null) {
            listeners.remove(ref)
        }
    }

    private fun addListenerRef(l: FansClubListener) {
        // Equality on the referent keeps duplicates out, and a cleared reference never matches, so
        // a collected listener's slot is not reused.
        val ref = listeners.firstOrNull { it.get() == l }
        if (ref == null) {
            listeners.add(WeakReference(l))
        }
    }

    fun addListener(l: FansClubListener) {
        addListenerRef(l)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun removeListener(l: FansClubListener) {
        removeListenerRef(l)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //用户从粉丝团面板点击确认
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansClubConfigClick(event: ClickJoinFansClubConfigEvent) {
        listeners.forEach { l ->
            l.get()?.onJoinConfigClicked(event.joinConfig)
        }
    }

    //加入粉丝团结果
    @Subscribe
    fun onJoinFansClubResult(event: FansClubEvent) {
        // With no threadMode, EventBus delivers this on the thread that posted the FansClubEvent,
        // so listeners must not assume the main thread.
        listeners.forEach { l ->
            l.get()?.onJoinFansClubResult(event)
        }
    }

    interface FansClubListener {
        fun onJoinFansClubResult(event: FansClubEvent)
        fun onJoinConfigClicked(joinConfig: JoinConfig) {}
    }
}
