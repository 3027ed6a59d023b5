/*
 * Detects a burst of taps: registerTap returns true once maxCount taps arrive with no gap longer
 * than resetDelayMillis. A fresh Timer zeroes the count when that gap is exceeded.
 */
package com.brisazo.vision.vsnapp.utils

import com.belromex.logutil.LogUtil
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

class TapCounter(private val maxCount: Int, private val resetDelayMillis: Long) {

    private val count = AtomicInteger(0)
    private var timer: Timer? = null

    private fun cancelResetTimer() {
        timer?.cancel()
        timer = null
    }

    private fun scheduleReset() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                LogUtil.d(TAG, "===reset counter")
                count.set(0)
            }

        }, resetDelayMillis)
    }

    /**
     * With maxCount 3 and a 500 ms delay, three taps each under 500 ms apart return false, false
     * and true. Afterwards the count is 0 and no reset is pending.
     */
    fun registerTap(): Boolean {
        cancelResetTimer()
        if (count.addAndGet(1) >= maxCount) {
            count.set(0)
            return true
        }

        scheduleReset()
        return false
    }


    companion object {
        private const val TAG = "Tremble"


    }
}
