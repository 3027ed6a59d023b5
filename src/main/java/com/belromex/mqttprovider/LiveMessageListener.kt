/*
 * Base class for MQTT message consumers. Each listener filters on its own topic and event lists
 * and then calls onEvent, on the main thread by default.
 */
package com.belromex.mqttprovider

import android.os.Handler
import android.os.Looper
import com.belromex.logutil.LogUtil
import org.json.JSONException
import org.json.JSONObject

abstract class LiveMessageListener<T> {
    /**
     * Stays null until the setter is called; with no topics set, every message is rejected.
     */
    private var topics: Array<out String>? = null
    private var events: Array<out String>? = null

    fun setEventFilter(vararg eventParam: String) {
        this.events = eventParam            // 需要接受的消息事件
    }

    fun setTopicFilter(vararg topicParam: String) {
        this.topics = topicParam          // 需要接受的消息topic
    }

    /**
     * Requires an exact, case-sensitive match against one of the set topics.
     */
    private fun isTopicAllowed(topic: String): Boolean {
        if (topics.isNullOrEmpty()) {
            return false
        }
        topics?.let {
            return it.contains(topic)
        }
        return false
    }

    private fun isEventAllowed(event: String): Boolean {
        if (events.isNullOrEmpty()) {
            return false
        }
        events?.let {
            return it.contains(event)
        }
        return false
    }

    /**
     * Created on first use, bound to the main looper.
     */
    private val handler: Handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Handler(Looper.getMainLooper())
    }

    private fun postToMain(runnable: Runnable) {
        handler.post(runnable)
    }

    /**
     * Runs on the thread that delivers the message, which is the manager's message executor.
     */
    open fun onMessage(topic: String, message: JSONObject) {
        if (accepts(topic, message)) {
            try {
                // optString gives "" when "event" is missing.
                val event = message.optString("event")
                // 默认切到主线程分发
                if (!isDispatchOnHandler()) {
                    postToMain {
                        try {
                            // message["data"] throws if "data" is absent. The exception is caught
                            // here, inside the posted task, because the outer catch has already
                            // returned.
                            onEvent(event, message["data"])
                        } catch (e: Exception) {
                            LogUtil.logError(e.message, e)
                        }
                    }

                } else {
                    // A subclass that returns true from isDispatchOnHandler gets onEvent on the
                    // delivering thread, with no switch to the main thread.
                    onEvent(event, message["data"])
                }
            } catch (e: Exception) {
                LogUtil.logError(e.message, e)
            }
        }
    }

    /**
     * Both filters must be set and must both match. For example, with topics ["a"] and events
     * ["x","y"], a message on "a" with event "y" passes, while the same message on "b" fails.
     */
    protected open fun accepts(topic: String, message: JSONObject): Boolean {
        try {
            if (topics.isNullOrEmpty()) {
                return false
            }
            if (events.isNullOrEmpty()) {
                return false
            }
            if (!isTopicAllowed(topic)) {
                return false
            }
            // A missing event becomes "", so it passes only if "" is in the event filter.
            val event = message.optString("event")
            return isEventAllowed(event)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The default of false sends onEvent through the main-thread handler.
     */
    protected open fun isDispatchOnHandler(): Boolean {
        return false
    }

    abstract fun onEvent(event: String, data: Any?)
}
