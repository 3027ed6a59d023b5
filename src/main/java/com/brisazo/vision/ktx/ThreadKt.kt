/*
 * Main-thread and background scheduling under many names, routed to four helpers: runOnMainThread
 * and postDelayedOnMainThread from elsewhere in the package, and the private postToMainThread and
 * runOnWorker here. Posting uses one main-looper Handler, and background work uses one cached
 * thread pool. Both are created lazily, with synchronized initialization, on first use and are
 * then shared by every caller for the life of the process.
 */
package com.brisazo.vision.ktx

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/*
 * Main-thread and background helpers named by the callers; they share ThreadUtils.kt's rules:
 * on the main thread runOnMainThread runs the action at once.
 */

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
/**
 * A cached pool starts threads as needed and reuses idle ones, with no bound on how many run at
 * once. It is never shut down here.
 */
private val backgroundExecutor by lazy { Executors.newCachedThreadPool() }

object ThreadUtils {
    @JvmStatic fun runOnMainThread(action: () -> Unit) = com.brisazo.vision.ktx.runOnMainThread(action)
    @JvmStatic fun runOnUiThread(action: () -> Unit) = com.brisazo.vision.ktx.runOnMainThread(action)
    @JvmStatic fun runOnMain(action: () -> Unit) = com.brisazo.vision.ktx.runOnMainThread(action)

    /** Always queued, even from the main thread. */
    @JvmStatic fun postOnMain(action: () -> Unit) = postToMainThread(action)
    @JvmStatic fun postToMain(action: () -> Unit) = postToMainThread(action)
    @JvmStatic fun postDelayed(delay: Long, action: () -> Unit) = postDelayedOnMainThread(delay, action)
    @JvmStatic fun runDelayed(delay: Long, action: () -> Unit) = postDelayedOnMainThread(delay, action)

    @JvmStatic fun runInBackground(action: () -> Unit) = runOnWorker(action)
    @JvmStatic fun runOnBackground(action: () -> Unit) = runOnWorker(action)
    @JvmStatic fun execute(action: () -> Unit) = runOnWorker(action)
}

object MainThread {
    @JvmStatic fun post(action: () -> Unit) = postToMainThread(action)
}

object DelayUtil {
    @JvmStatic fun delay(action: () -> Unit) = postDelayedOnMainThread(DEFAULT_DELAY, action)
    @JvmStatic fun runDelayed(delay: Long, action: () -> Unit) = postDelayedOnMainThread(delay, action)
}

/**
 * The delay is in milliseconds. It is used by DelayUtil.delay and as the default of runDelayed and
 * runOnMainThreadDelayed.
 */
private const val DEFAULT_DELAY = 500L

/**
 * Returns Handler.post's result, which is false when the main looper is quitting; the action then
 * never runs.
 */
private fun postToMainThread(action: () -> Unit): Boolean = mainHandler.post(action)

private fun runOnWorker(action: () -> Unit) {
    backgroundExecutor.execute(action)
}

fun runOnMain(action: () -> Unit) = runOnMainThread(action)
fun postUi(action: () -> Unit) = postToMainThread(action)
fun runAsync(action: () -> Unit) = runOnWorker(action)
fun runDelayed(delay: Long = DEFAULT_DELAY, action: () -> Unit) = postDelayedOnMainThread(delay, action)
fun postDelay(delay: Long, action: () -> Unit) = postDelayedOnMainThread(delay, action)
fun delay(delay: Long, action: () -> Unit) = postDelayedOnMainThread(delay, action)
fun runOnMainThreadDelayed(delay: Long = DEFAULT_DELAY, action: () -> Unit) = postDelayedOnMainThread(delay, action)
