/*
 * Android CountDownTimer that ignores ticks and only runs the supplied callback when the countdown
 * ends; the interval defaults to one second.
 */
package com.brisazo.vision.vsnapp.utils

import android.os.CountDownTimer

class FinishableCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long = 1000,
    private val onFinished: () -> Unit
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        onFinished.invoke()
    }

    override fun onTick(p0: Long) {

    }
}
