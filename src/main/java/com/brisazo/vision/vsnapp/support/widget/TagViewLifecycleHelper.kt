/*
 * Refreshes a TgTagView's visibility on each EventBus BoolHolder event while holding the view only
 * weakly. Once the view is collected, the next event unregisters this helper.
 */
package com.brisazo.vision.vsnapp.support.widget

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.belromex.appframework.flag.BoolHolder

class TagViewLifecycleHelper(tagView: TgTagView) {

    private val tagView: WeakReference<TgTagView> = WeakReference(tagView)

    fun register() {
        // runCatching discards any exception, such as one from registering twice.
        runCatching {
            EventBus.getDefault().register(this)
        }
    }

    fun unregister() {
        runCatching {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onLoginStatusChangedEvent(event: BoolHolder) {
        runCatching {
            tagView.get()?.updateVisibility() ?: EventBus.getDefault().unregister(this)
        }
    }
}
