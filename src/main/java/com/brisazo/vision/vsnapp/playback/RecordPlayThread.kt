/*
 * Runs a repeating timer on its own HandlerThread, shared as a singleton. Every interval
 * milliseconds, 100 by default, the handler calls onIntervalPlay on each registered
 * PlayTaskListener with an IntervalPlay made from that listener's videoId and the interval.
 * ensureScheduled starts the thread and handler lazily and posts the first tick, and each tick
 * posts the next one while listeners remain. sendMsgFlag records whether a tick is pending, so
 * normally only one is queued. When TaskType.allEnabled() is true, scheduling is refused and a
 * running tick tears the singleton down.
 */
package com.brisazo.vision.vsnapp.playback

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.belromex.logutil.LogUtil
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 调用时,需先addListener,再ensureScheduled
 */
class RecordPlayThread(name: String, private val interval: Long) : HandlerThread(name) {

    companion object {
        private const val TAG = "RecordPlayThread"
        private const val MSG_WHAT_TIMER = 1

        @Volatile
        private var INSTANCE: RecordPlayThread? = null
        /**
         * Read only when getOrCreate builds a new instance, so a different value would apply to
         * the next thread built.
         */
        var defaultInterval: Long = 100
            private set

        /**
         * This is double-checked locking: the volatile INSTANCE is read without a lock, then
         * checked again under the companion lock, so callers that race here get one shared
         * instance.
         */
        fun getOrCreate(): RecordPlayThread =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: RecordPlayThread("RecordPlayThread", defaultInterval).also {
                        INSTANCE = it
                    }
                }

        /**
         * Clearing INSTANCE makes getOrCreate build a new thread, because a quit HandlerThread
         * cannot be started again; Thread.start throws on a second call.
         */
        private fun release() {
            synchronized(this) {
                INSTANCE?.quit()
                INSTANCE?.cancelScheduled()
                INSTANCE = null
            }
        }
    }

    @Volatile
    private var handler: Handler? = null
    private val stopFlag = AtomicBoolean(false)
    private val sendMsgFlag = AtomicBoolean(false)
    private val listeners = WeakHashMap<PlayTaskListener, String>()

    /**
     * start() must come before looper is read: HandlerThread.getLooper waits for the looper only
     * on a started thread and returns null otherwise.
     */
    private fun prepareLooperAndHandler() {
        if (handler == null) {
            synchronized(RecordPlayThread::class.java)
            {
                if (handler == null) {
                    LogUtil.debug(TAG, "===prepare looper")
                    start()
                    handler = object : Handler(looper) {
                        override fun handleMessage(msg: Message) {
                            when (msg.what) {
                                MSG_WHAT_TIMER -> {
                                    notifyListeners()
                                    // When TaskType.allEnabled() is false, the timer re-arms for as
                                    // long as listeners remain. When it is true, the whole
                                    // singleton is quit and cleared, and the next getOrCreate
                                    // builds a fresh thread.
                                    if (!TaskType.allEnabled()) {
                                        // Removing everything still queued and resetting the flag
                                        // before posting again keeps at most one tick waiting.
                                        cancelScheduled()
                                        if (synchronized(listeners) { listeners.isNotEmpty() }) {
                                            //执行结束,再加一条
                                            postTimerMsg()
                                        }
                                    } else {
                                        releaseSafely()
                                    }
                                }
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Any exception from release is logged here instead of escaping into the handler thread's
     * loop.
     */
    private fun releaseSafely() {
        try {
            release()
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
        }
    }

    private fun notifyListeners() {
        try {
            // Holding the entries in a WeakHashMap means a listener that is no longer referenced
            // anywhere else drops out without a removeListener call. A snapshot is taken under the
            // map's lock, so addListener or removeListener on other threads cannot disturb the loop.
            val snapshot = synchronized(listeners) { listeners.toMap() }
            for ((listener, videoId) in snapshot) {
                // For example, with interval 100 and listeners registered for "a" and "b", each
                // tick delivers IntervalPlay("a", 100) and IntervalPlay("b", 100). An exception
                // from one listener ends the loop for that tick.
                listener.onIntervalPlay(IntervalPlay(videoId, interval))
            }
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
        }
    }

    private fun postTimerMsg() {
        try {
            handler?.sendMessageDelayed(getTimerMsg(), interval)
            sendMsgFlag.set(true)
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
        }
    }

    private fun cancelScheduled() {
        try {
            handler?.removeCallbacksAndMessages(null)
            sendMsgFlag.set(false)
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
        }
    }

    private fun getTimerMsg(): Message {
        // Message.obtain takes a message from the shared pool instead of allocating a new one on
        // every tick.
        val message = Message.obtain()
        message.what = MSG_WHAT_TIMER
        return message
    }

    fun addListener(listener: PlayTaskListener, videoId: String): Boolean {
        // Registers nothing and returns false unless TaskType.isDisabledFor(listener) holds;
        // adding the same listener again replaces its videoId, because the listener is the map
        // key.
        if (!TaskType.isDisabledFor(listener)) {
            return false
        }
        synchronized(listeners) { listeners[listener] = videoId }
        return true
    }

    fun ensureScheduled() {
        // Returns before the thread is started when timing is not needed or nobody listens.
        if (TaskType.allEnabled() || listeners.isEmpty()) {
            return
        }
        try {
            prepareLooperAndHandler()
            //是否有取消操作,必须在执行后
            if (stopFlag.getAndSet(false)) {
                cancelScheduled()
            }

            if (listeners.isNotEmpty()) {
                // getAndSet(true) lets only the first of several back-to-back calls post a tick;
                // later calls see true and skip.
                if (!sendMsgFlag.getAndSet(true)) {
                    postTimerMsg()
                }
            }
        } catch (e: Exception) {
            LogUtil.error(TAG, e.message, e)
        }
    }

    /**
     * A tick that is already queued still fires, but it stops re-posting once the map is empty.
     */
    fun removeListener(listener: PlayTaskListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

}
