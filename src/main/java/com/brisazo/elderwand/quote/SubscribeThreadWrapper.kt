/*
 * Runs tasks one at a time on a dedicated HandlerThread, wrapping each one so an Exception is
 * printed instead of ending the thread. start must run before the first post or postTask, because
 * the Handler is created lazily from the started thread's looper.
 */
package com.brisazo.elderwand.quote

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log

class SubscribeThreadWrapper {

  private val thread = HandlerThread("SubscribeThreadWrapper")
  private var handler: Handler? = null

  fun start() {
    Log.d("SubscribeThreadWrapper", "start")
    thread.start()
  }

  /**
   * Tasks are wrapped on post and tagged with the original runnable, so passing it here removes
   * what is still queued.
   */
  fun cancel(runnable: Runnable) {
    handler?.removeCallbacksAndMessages(runnable)
  }

  fun post(runnable: Runnable) {
    if (handler == null) {
      handler = Handler(thread.looper)
    }
    handler?.postAtTime(SafeRunnable(runnable), runnable, SystemClock.uptimeMillis())
  }

  fun postTask(task: () -> Unit) {
    if (handler == null) {
      handler = Handler(thread.looper)
    }
    // No token is attached here, so tasks from postTask cannot be removed by cancel.
    handler?.post(FunctionTaskRunnable(task))
  }

  private class FunctionTaskRunnable(private val task: () -> Unit) : Runnable {
    override fun run() {
      try {
        task()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  private class SafeRunnable(private val runnable: Runnable) : Runnable {
    override fun run() {
      try {
        runnable.run()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
