/*
 * Wraps Android's CountDownTimer so that each tick's remaining time is formatted and, with the end
 * event, handed to a TimerCallback on the main thread. Callers may set a formatter and a callback,
 * then call startDelayed. That method puts in the default minutes-and-seconds formatter if none
 * was set, then starts at once or schedules the start on a java.util.Timer. Ticks need a non-null
 * formatter, so the countdown must start through startDelayed or after setFormatter. cancelAll
 * stops both the pending Timer and the countdown.
 */
package com.brisazo.vision.vsnapp.utils

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class FormattedCountDownTimer(private val millisInFuture: Long, countDownInterval: Long = 1000) :CountDownTimer(millisInFuture,countDownInterval){

    private var formatter: TimeFormatter? = null
    private var callback: TimerCallback? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var timer: Timer? = null
    private var durationMillis: Int? = null

    override fun onFinish() {
        notifyFinished()
    }

    override fun onTick(millisUntilFinished: Long) {
        val time = formatTime(millisUntilFinished)
        notifyTick(time)
    }

    private fun ensureFormatter() {
        if (formatter == null) {
            formatter = DefaultTimeFormatter()
        }
    }

    private fun formatTime(millis: Long):CharSequence{
        return formatter!!.format(millis)
    }

    /**
     * Posting to the main handler lets the callback touch views. Clearing callback after the end
     * event means any later notification is dropped.
     */
    private fun notifyFinished(){
        if (callback == null) {
            return
        }
        mainHandler.post {
            callback?.onCountdownEnd()
            callback = null
        }
    }

    private fun notifyTick(time: CharSequence){
        if (callback == null) {
            return
        }
        // The callback is read again inside the post because it may be cleared or replaced before
        // the runnable runs.
        mainHandler.post {
            callback?.showTime(time)
        }
    }


    abstract class WeakTimerTask<out T>(target: T) : TimerTask() {

        private val referent: WeakReference<T> = WeakReference(target)

    }

    class DefaultTimeFormatter : TimeFormatter {

        /**
         * Hours and the part below a second are dropped: 3,725,400 ms gives 3725 s, mm = 62 % 60 =
         * 2 and ss = 5, shown as "02 : 05".
         */
        override fun format(millis: Long): String {
            val seconds = millis / 1000
            val mm = (seconds / 60 % 60).toInt()
            val ss = (seconds % 60).toInt()
            return "${if (mm < 10) "0$mm" else mm.toString()} : ${if (ss < 10) "0$ss" else ss.toString()}"
        }
    }

    interface TimerCallback {

        fun onCountdownEnd()  //倒计时结束后调用

        fun showTime(time: CharSequence)  //回调显示的时间
    }

    interface TimeFormatter {

        fun format(millis: Long): CharSequence
    }


    /**
     * Cancelling and purging the Timer first stops a scheduled start from firing after the
     * countdown is cancelled.
     */
    fun cancelAll() {
        timer?.apply {
            cancel()
            purge()
            timer = null

        }
        cancel()
    }

    fun setFormatter(formatter: TimeFormatter) {
        this.formatter = formatter
    }

    fun setCallback(callback: TimerCallback?) {
        this.callback = callback
    }

    /**
     * When durationMillis is set, the start waits millisInFuture minus durationMillis, never less
     * than 0. For example, 60,000 and 45,000 give a 15,000 ms wait. While it is null, the
     * countdown starts at once.
     */
    fun startDelayed() {
        val futureTime = DateTime.now().plusMillis(this.millisInFuture.toInt()).millis
        var delayMillis = 0L
        durationMillis?.let {
            delayMillis = Math.max(futureTime - DateTime.now().plusMillis(it).millis, 0)
        }
        ensureFormatter()
        if (delayMillis == 0L) {
            start()
        } else {
            timer = Timer().apply {
                schedule(object : FormattedCountDownTimer.WeakTimerTask<FormattedCountDownTimer>(this@FormattedCountDownTimer) {
                    override fun run() {
                        // Called on the Timer's own thread once the delay has passed.
                        this@FormattedCountDownTimer.start()
                    }
                }, delayMillis)
            }
        }
    }
}
