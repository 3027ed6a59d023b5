/*
 * Lets an object subscribe to the default EventBus, with optional hooks for posted events, page
 * refresh, and page shown or hidden. The nested helper registers or unregisters a subscriber only
 * when its current state calls for it, so repeated calls do nothing. It also forwards the posted
 * and refresh hooks, so callers can trigger them through the helper. Pair registration and
 * unregistration with the matching lifecycle steps.
 */
package com.brisazo.vision.vsnapp.common.listener

import org.greenrobot.eventbus.EventBus

/**
 * 事件订阅
 *
 * @tips: 实现时需注意对应生命周期同步添加注册与解除
 */
interface EventSubscriber {
    fun onEventPosted() {}

    fun onPageRefresh() {}

    object EventSubscriberHelper {
        @JvmStatic
        fun register5(subscriber: EventSubscriber) {
            // The check comes first because the default EventBus rejects a second registration of
            // the same subscriber.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        }

        @JvmStatic
        fun unregister5(subscriber: EventSubscriber) {
            // Unregistering only when registered makes a call with no earlier registration do
            // nothing.
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber)
            }
        }

        @JvmStatic
        fun invokePosted(subscriber: EventSubscriber) {
            subscriber.onEventPosted()
        }

        @JvmStatic
        fun invokeRefresh(subscriber: EventSubscriber) {
            subscriber.onPageRefresh()
        }
    }

    fun onPageShown() {}

    fun onPageHidden() {}

}
