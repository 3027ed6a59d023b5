/*
 * Counts down to a fixed end time, reporting the formatted remaining time once a second and a
 * finish event at the end. start() schedules a java.util.Timer task on a background thread that
 * computes endTime minus now. While that is positive it formats the value and posts onTick to the
 * main looper. Once it reaches zero it cancels the timer and posts onFinish. Set the formatter,
 * listener and offset before start(), which installs a default formatter if none was given.
 */
package com.brisazo.vision.vsnapp.utils

import android.os.Handler
import android.os.Looper
import com.belromex.logutil.LogUtil
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class CountdownTimer(private val endTime: DateTime) {

    private var listener: CountdownListener? = null
    var startTime: DateTime = DateTime.now()
        private set

    private var offsetMillis: Int? = null
    private var formatter: CountdownFormatter? = null
    private var timer: Timer? = null
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Non-null here because start() calls ensureFormatter before any task runs.
     */
    private fun format(millis: Long): CharSequence {
        return formatter!!.format(millis)
    }

    /**
     * The listener is cleared inside the posted block, after onFinish has run on the main thread.
     */
    private fun finish() {
        cancelTimer()
        listener?.let {
            handler.post {
                listener?.onFinish()
                listener = null
            }
        }
    }

    private fun tick(text: CharSequence) {
        listener?.let {
            handler.post {
                listener?.onTick(text)
            }
        }
    }

    private fun ensureFormatter() {
        if (formatter == null) {
            formatter = DefaultCountdownFormatter()
        }
    }

    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    fun setFormatter(formatter: CountdownFormatter) {
        this.formatter = formatter
    }

    fun setListener(listener: CountdownListener?) {
        this.listener = listener
    }

    fun setOffsetMillis(offsetMillis: Int) {
        this.offsetMillis = offsetMillis
    }

    /**
     * Without an offset the first run is immediate. With one, the delay is endTime minus now minus
     * the offset, floored at zero. For example, an end 600000 ms away with an offset of 60000
     * gives a 540000 ms delay, and ticks then repeat every 1000 ms.
     */
    fun start() {
        startTime = DateTime.now()
        var delay = 0L
        offsetMillis?.let {
            delay = Math.max(endTime.millis - startTime.millis - it, 0L)
        }
        LogUtil.d(TAG, "===delay: $delay")
        ensureFormatter()
        timer = Timer()
        // The task holds this object only weakly, so the pending Timer does not keep it reachable.
        // Once it is collected, each run returns without effect.
        timer?.schedule(object : WeakTargetTask<CountdownTimer>(this) {
            override fun run() {
                val countdownTimer = getTarget() ?: return
                val endTimeMillis = countdownTimer.endTime.millis
                val currentMillis = DateTime.now().millis
                val remainedDuration = endTimeMillis - currentMillis
                LogUtil.d(
                    TAG,
                    "===remainedDuration: $remainedDuration"
                )
                if (remainedDuration <= 0) {
                    LogUtil.d(TAG, "===notifyFinish")
                    countdownTimer.finish()
                } else {
                    val formatText = countdownTimer.format(remainedDuration)
                    countdownTimer.tick(formatText)
                }
            }
        }, delay, 1000L)
    }

    interface CountdownListener {
        fun onFinish()
        fun onTick(text: CharSequence)
    }

    interface CountdownFormatter {
        fun format(millis: Long): CharSequence
    }

    companion object {
        private const val TAG = "Countdown"

    }

    /**
     * Shows minutes and seconds only, because the modulo drops hours. 3725000 ms gives 3725 s,
     * minutes 62 % 60 = 2 and seconds 5, so the result is "02 : 05".
     */
    class DefaultCountdownFormatter : CountdownFormatter {
        override fun format(millis: Long): String {
            val totalSeconds = millis / 1000
            val minutes = (totalSeconds / 60 % 60).toInt()
            val seconds = (totalSeconds % 60).toInt()
            val minutesText = if (minutes < 10) "0$minutes" else minutes.toString()
            val secondsText = if (seconds < 10) "0$seconds" else seconds.toString()
            return "$minutesText : $secondsText"
        }
    }

    abstract class WeakTargetTask<T>(target: T) : TimerTask() {
        private val _target = WeakReference<T>(target)

        fun getTarget(): T? = _target.get()

    }
}
