/*
 * Fans out fan-club click events from the EventBus to any number of weakly held listeners on the
 * main thread. Adding a listener registers the hub on the default bus on first use. Removing one
 * unregisters the hub once every stored reference has been cleared, which includes the case where
 * the set is empty. Weak references let listeners be collected without being removed; their
 * cleared entries stay in the set and are skipped during dispatch.
 */
package com.brisazo.vision.vsnapp.live.room.gift

import com.brisazo.data.live.FansClub
import com.brisazo.data.live.JoinConfig
import com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubConfigEvent
import com.brisazo.vision.vsnapp.eventbus.ClickJoinFansClubEvent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FansClubClickHub {
    private val mFansClubClickListeners: CopyOnWriteArraySet<WeakReference<FansClubClickListener>> =
        CopyOnWriteArraySet()

    private fun removeListenerRef(l: FansClubClickListener) {
        // Matches by referent equality, so a listener is stored at most once; cleared references
        // never match.
        val ref = mFansClubClickListeners.firstOrNull { it.get() == l }
        if (ref != null) {
            mFansClubClickListeners.remove(ref)
        }
    }

    private fun addListenerRef(l: FansClubClickListener) {
        val ref = mFansClubClickListeners.firstOrNull { it.get() == l }
        if (ref == null) {
            mFansClubClickListeners.add(WeakReference(l))
        }
    }

    fun addListener(l: FansClubClickListener) {
        addListenerRef(l)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun removeListener(l: FansClubClickListener) {
        removeListenerRef(l)
        if (EventBus.getDefault().isRegistered(this) && mFansClubClickListeners.all { it.get() == null }) {
            // The hub unregisters only once no live listener remains, until the next
            // addListener.
            EventBus.getDefault().unregister(this)
        }
    }


    //用户点击粉丝团
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansClubClickEvent(event: ClickJoinFansClubEvent) {
        // The copy-on-write set iterates a snapshot, so listeners may add or remove themselves
        // during dispatch.
        mFansClubClickListeners.forEach { l ->
            l.get()?.onFansClubClicked(event.fansClub)
        }
    }

    //用户从粉丝团面板点击确认
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoinFansClubConfigClick(event: ClickJoinFansClubConfigEvent) {
        mFansClubClickListeners.forEach { l ->
            l.get()?.onJoinConfigClicked(event.joinConfig)
        }
    }

    interface FansClubClickListener {
        fun onFansClubClicked(fansClub: FansClub)
        fun onJoinConfigClicked(joinConfig: JoinConfig)
    }

}
