/*
 * Tracks whether the whole app is in the foreground or background and passes each change on to
 * registered listeners. ON_STOP marks the app as in the background and then calls onBackground on
 * each listener. ON_START clears the mark and then calls onForeground. Listeners are keys of a
 * concurrent map, so adding the same listener twice keeps one entry. An exception thrown by one
 * listener is logged and the rest are still called.
 */
package com.belromex.appframework

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.ConcurrentHashMap

object AppLifecycleObserver : LifecycleObserver {
    interface AppLifecycleListener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * Set before listeners are notified, so isInBackground called inside a callback already
     * reports the new state; it stays false until the first ON_STOP.
     */
    private var inBackground = false
    /**
     * Only the keys matter and the value stored is always true; the concurrent map lets listeners
     * be added or removed during a dispatch without a ConcurrentModificationException.
     */
    private val listenerMap = ConcurrentHashMap<AppLifecycleListener, Boolean>(16)

    @JvmStatic
    fun addListener(listener: AppLifecycleListener) {
        listenerMap[listener] = true
    }

    @JvmStatic
    fun isInBackground() = inBackground

    private fun dispatchBackground() {
        inBackground = true
        listenerMap.keys.forEach {
            // Catching per listener means one failing callback does not skip the listeners after
            // it.
            try {
                it.onBackground()
            } catch (e: Exception) {
                Log.e("AppLifecycleObserver", "===onAppBackground error, ", e)
            }
        }
    }

    private fun dispatchForeground() {
        inBackground = false
        listenerMap.keys.forEach {
            try {
                it.onForeground()
            } catch (e: Exception) {
                Log.e("AppLifecycleObserver", "===onAppForeground error, ", e)
            }
        }
    }

    @JvmStatic
    fun removeListener(listener: AppLifecycleListener) {
        listenerMap.remove(listener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onAppCreated() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAppResumed() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAppPaused() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {

        dispatchBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {

        dispatchForeground()
    }
}
