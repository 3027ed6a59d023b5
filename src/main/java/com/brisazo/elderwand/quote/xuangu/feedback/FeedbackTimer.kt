/*
 * Counts down a per-page budget of seconds, one tick per second, and offers the feedback popup
 * when the budget runs out, keeping at most one popup. startIfNeeded starts an RxJava interval
 * whose ticks call countDown. countDown decrements the shared budget and, at zero, posts
 * showFeedbackPopup to the main thread. scheduleShow stores the activity that this post needs, and
 * shows after one second when the budget is already spent. stop, dismissPopup and destroy end the
 * ticking and the popup.
 */
package com.brisazo.elderwand.quote.xuangu.feedback

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.belromex.logutil.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class FeedbackTimer {

    private val handler = Handler(Looper.getMainLooper())

    private var activity: FragmentActivity? = null
    private var popup: FeedbackPopWindow? = null

    companion object {
        // Seconds left on each page before the feedback popup is offered
        private val intervalsByType = mutableMapOf(
            0 to 60,
            XuanGuHomeType.REPORT_CENTER.value to 60,
            XuanGuHomeType.ZLZJ.value to 60,
            XuanGuHomeType.BXZJ.value to 60,
            XuanGuHomeType.LHB.value to 60,
            XuanGuHomeType.JGXG.value to 60,
            XuanGuHomeType.JZJX.value to 30,
            XuanGuHomeType.CMJZ.value to 30,
            XuanGuHomeType.GSZ.value to 30,
            XuanGuHomeType.CDFT.value to 30
        )
    }

    private var timerDisposable: Disposable? = null

    private fun cancelTimer() {
        timerDisposable?.dispose()
    }

    private fun countDown(homeType: XuanGuHomeType?) {
        val type = getTypeValue(homeType)
        if (intervalsByType.containsKey(type)) {
            // Interval ticks arrive off the main thread, so the read, decrement and write are
            // synchronized, and the popup is posted to the main handler.
            val remaining = synchronized(intervalsByType) {
                val left = intervalsByType[type]!! - 1
                intervalsByType[type] = left
                left
            }
            LogUtil.log("FeedBackTimerHelper ${type}: ${remaining}")
            if (remaining <= 0) {
                cancelTimer()
                handler.post {
                    // activity stays null until scheduleShow has been called, and in that case
                    // nothing is shown.
                    activity?.let {
                        showFeedbackPopup(it, homeType)
                    }
                }
            }
        }
    }

    private fun showFeedbackPopup(activity: FragmentActivity, homeType: XuanGuHomeType?) {
        popup?.dismiss()
        popup = FeedbackPopWindow.launcher.showIfNeeded(activity, homeType)
    }

    private fun startTimer(homeType: XuanGuHomeType?) {
        // Disposing the old subscription keeps a single interval per instance. The first tick
        // comes after one second.
        timerDisposable?.dispose()
        timerDisposable = Flowable.interval(1, 1, TimeUnit.SECONDS)
            .subscribe {
                countDown(homeType)
            }
    }

    fun scheduleShow(activity: FragmentActivity, homeType: XuanGuHomeType?) {
        this.activity = activity
        if (intervalsByType.containsKey(getTypeValue(homeType))
            && intervalsByType[getTypeValue(homeType)]!! <= 0
        ) {
            handler.postDelayed({
                try {
                    showFeedbackPopup(activity, homeType)
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                }
            }, 1000)
        }
    }

    fun startIfNeeded(homeType: XuanGuHomeType?) {
        if (intervalsByType.containsKey(getTypeValue(homeType))
            && intervalsByType[getTypeValue(homeType)]!! > 0
        ) {
            startTimer(homeType)
        }
    }

    fun dismissPopup() {
        popup?.dismiss()
    }

    fun stop() {
        cancelTimer()
    }

    fun destroy() {
        stop()
        handler.removeCallbacksAndMessages(null)
        popup?.dismiss()
    }

}
