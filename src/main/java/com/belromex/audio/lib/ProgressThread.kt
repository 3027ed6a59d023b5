/*
 * Runs a background looper that calls the callback's onComplete() every 500 ms between start3()
 * and cancelTicks(). The thread and its handler are created on the first start3(); after quit() it
 * is not restarted, so a new instance is needed. Each tick removes all pending messages before
 * posting the next, so duplicate start3() calls collapse into one chain at the next tick.
 */
package com.belromex.audio.lib

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.lang.ref.WeakReference

class ProgressThread(taskListener: Callback) : HandlerThread("AudioProgressThread") {

    @Volatile
    private var handler: Handler? = null
    private val tag = "AudioProgressThread"
    private val messageWhat = 1
    private val intervalMillis = 500L
    /**
     * Held weakly, so the thread does not keep the callback alive; ticks do nothing once it is
     * collected.
     */
    private val listenerRef: WeakReference<Callback> = WeakReference(taskListener)

    private val listener: Callback?
        get() = listenerRef.get()

    private fun createHandler() {
        // HandlerThread's looper getter waits until the started thread has prepared its looper.
        val looper = looper
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == messageWhat) {
                    notifyTick()
                    cancelTicks()
                    scheduleTick()
                }
            }
        }
    }

    private fun obtainMessage(): Message {
        val m = Message.obtain()
        m.what = messageWhat
        return m
    }

    private fun ensureStarted() {
        if (handler != null) return
        // A class-wide lock plus the volatile handler means start() runs at most once per
        // instance.
        synchronized(ProgressThread::class.java) {
            if (handler == null) {
                Logger.debug(tag, "===prepare looper")
                start()
                createHandler()
            }
        }
    }

    private fun notifyTick() {
        val tempListener = listener
        tempListener?.onComplete()
    }

    private fun scheduleTick() {
        try {
            handler?.sendMessageDelayed(obtainMessage(), intervalMillis)
        } catch (e: Exception) {
            Logger.logException(tag, e.message, e)
        }
    }

    /** Start cyclic callbacks. */
    fun start3() {
        ensureStarted()
        scheduleTick()
    }

    /** Pause cyclic callbacks. */
    fun cancelTicks() {
        try {
            handler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            Logger.logException(tag, e.message, e)
        }
    }

    /** Stops the callbacks and quits the looper. */
    override fun quit(): Boolean {
        return try {
            cancelTicks()
            super.quit()
        } catch (e: Exception) {
            Logger.logException(tag, e.message, e)
            false
        }
    }
}
