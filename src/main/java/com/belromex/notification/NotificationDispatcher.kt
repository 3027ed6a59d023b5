package com.belromex.notification

import android.content.Context
import android.content.Intent

/**
 * Routes incoming push messages to the notifier and tapped notifications to the intent callback
 * that the app registered.
 */
class NotificationDispatcher private constructor() {

    private var notifier: BaseNotifier<NotificationMessage>? = null
    private var intentCallback: IntentCallback? = null

    @Suppress("UNCHECKED_CAST")
    fun register(notifier: BaseNotifier<out NotificationMessage>, intentCallback: IntentCallback) {
        this.notifier = notifier as BaseNotifier<NotificationMessage>
        this.intentCallback = intentCallback
    }

    /** Shows [message]; without a registered notifier it is dropped. */
    fun dispatch(message: NotificationMessage) {
        notifier?.show(message)
    }

    /** Hands the intent of a tapped notification on. */
    fun dispatchReceive(context: Context, intent: Intent) {
        intentCallback?.onReceive(context, intent)
    }

    companion object {
        private val instance = NotificationDispatcher()

        @JvmStatic
        fun getInstance(): NotificationDispatcher = instance
    }
}
