/*
 * Runs one HandlerThread that calls onIntervalTick on every registered TickListener once per
 * intervalMillis, on that thread. startTicking starts the thread and its Handler lazily and queues
 * the first delayed tick. Each tick notifies a snapshot of the listeners, clears pending messages
 * and queues the next tick only if listeners remain. tickScheduled stops startTicking from queuing
 * a second tick while one is waiting. Listeners are held with weak keys, so they drop out once
 * nothing else references them.
 */
package com.brisazo.vision.vsnapp.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belromex.logutil.LogUtil
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

class IntervalThread(private val intervalMillis:Long ,name: String = "IntervalThreadHandler") : HandlerThread(name){

    @Volatile
    private var handler:Handler? = null

    private val firstRun = AtomicBoolean(true)
    private val tickScheduled = AtomicBoolean(false)

    /**
     * A listener held only here can be garbage-collected and then gets no more ticks. Every access
     * synchronizes on this map.
     */
    private val listeners = WeakHashMap<TickListener, Boolean>()

    private fun prepareHandler() {
        // HandlerThread's looper getter waits until the started thread has made its looper, so
        // this must run after start().
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    //这里只用到了一个message，所以判断只处理1的情况，其他情况通常需要做处理
                    WHAT_TICK -> {
                        notifyListeners()
                        // Clearing here drops any extra tick queued in the meantime, so only the
                        // one rescheduled below follows.
                        cancelPending()
                        if (!hasNoListeners()) {
                            scheduleNext()
                        }
                    }
                }
            }
        }
    }

    private fun obtainTickMessage(): Message {
        val msg = Message.obtain()
        msg.what = WHAT_TICK
        return msg
    }

    private fun ensureStarted() {
        if (handler != null) return
        // A double-checked lock on the class, with handler volatile, so two first calls at the
        // same moment start the thread only once. The lock is shared by all instances.
        synchronized(IntervalThread::class.java) {
            if (handler == null) {

                LogUtil.info("IntervalThreadHandler","===prepare looper")

                start()

                prepareHandler()
            }
        }
    }

    /**
     * 判断是否有正在计时的计时器
     */
    private fun hasNoListeners(): Boolean {
        return synchronized(listeners) { listeners.isEmpty() }
    }

    private fun notifyListeners() {
        try {
            // Keys are copied under the lock and listeners are called outside it, so a listener
            // can add listeners safely during a tick. An exception skips the remaining listeners
            // for this tick only, and rescheduling still happens.
            synchronized(listeners) { listeners.keys.toList() }.forEach {
                val listener = it
                listener.onIntervalTick()
            }
        } catch (e: Exception) {
            LogUtil.error("IntervalThreadHandler",e.message,e)
        }
    }

    /**
     * 延迟 intervalMillis 后发送下一次 tick
     */
    private fun scheduleNext() {
        try {
            handler?.sendMessageDelayed(obtainTickMessage(), intervalMillis)
            tickScheduled.set(true)
        } catch (e: Exception) {
            LogUtil.error("IntervalThreadHandler",e.message,e)
        }
    }

    /**
     * 添加计时器
     */
    fun addListener(listener: TickListener): Boolean {
        // Adding does not start ticking; startTicking must be called afterwards. Adding the same
        // listener again only overwrites its entry.
        synchronized(listeners) { listeners[listener] = true }
        return true
    }

    /**
     * 关闭Thread
     */
    fun stopThread() {
        try {
            // Queued ticks are removed before the looper quits, so none is delivered after the
            // stop.
            cancelPending()
            quit()
            handler = null
        } catch (e: Exception) {
            LogUtil.error("IntervalThreadHandler",e.message,e)
        }
    }

    /**
     * 开始计时
     */
    fun startTicking() {
        if (hasNoListeners()) {
            return
        }
        try {
            ensureStarted()
            // On the first call only, anything already queued on the new handler is cleared.
            if (firstRun.getAndSet(false)) {
                cancelPending()
            }
            if (hasNoListeners()) {
                return
            }
            // Schedules only if no tick is queued, so repeated calls do not pile up ticks. The
            // first tick arrives after intervalMillis, not at once.
            if (!tickScheduled.getAndSet(true)) {
                scheduleNext()
            }
        } catch (e: Exception) {
            LogUtil.error("IntervalThreadHandler",e.message,e)
        }
    }

    fun cancelPending() {
        try {
            // A null token removes every message and callback on this handler.
            handler?.removeCallbacksAndMessages(null)
            tickScheduled.set(false)
        } catch (e: Exception) {
            LogUtil.error("IntervalThreadHandler",e.message,e)
        }
    }


    companion object {
        private const val WHAT_TICK = 1
    }

}
