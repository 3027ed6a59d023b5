/*
 * Runs a one-second countdown on the main thread and reports each remaining second to a listener.
 * It also stores that second in a companion value that every instance shares. Starting again or
 * cancelling stops any running timer and resets that value to -1.
 */
package com.brisazo.vision.vsnapp.support.helper

import com.belromex.logutil.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 倒计时
 */
class CountDownHelper {

    interface CountDownListener {
        fun onTick(remainingSeconds: Int)
    }

    companion object CountDownCompanion {
        /**
         * Every instance writes this one value, so the last instance to tick or cancel decides
         * what it holds; -1 means no countdown is running.
         */
        var remainingSeconds = -1
    }

    private var timerDisposable: Disposable? = null
    var listener: CountDownListener? = null

    fun startCountDown(totalTimeInSeconds: Int) {
        cancel()

        // A zero or negative total reports 0 once, right away, and starts no timer.
        if (totalTimeInSeconds <= 0) {
            listener?.onTick(0)
            return
        }
        LogUtil.info("CountDownHelper", "开始倒计时-----$totalTimeInSeconds")

        // interval emits 0 at once and then 1, 2, and so on, so a total of 3 reports 3, 2, 1, 0,
        // and the 0 tick cancels the timer.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { elapsedTime ->
                val remainingTime = totalTimeInSeconds.toLong() - elapsedTime
                LogUtil.info("CountDownHelper", "倒计时-----$remainingTime")
                remainingSeconds = remainingTime.toInt()
                listener?.onTick(remainingSeconds)

                if (remainingTime <= 0) {
                    cancel()
                }
            }
    }

    fun cancel() {
        timerDisposable?.dispose()
        remainingSeconds = -1
    }
}
