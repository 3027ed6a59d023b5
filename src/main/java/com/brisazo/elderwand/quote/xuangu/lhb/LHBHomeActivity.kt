/*
 * Hosts the LHB home screen: it sets a transparent status bar, adds an LHBHomeFragment built from
 * an optional trade-time extra, and drives a FeedbackTimer through the lifecycle. The timer is
 * scheduled in onCreate, started in onResume, stopped in onPause and destroyed in onDestroy.
 * Companion helpers build the launch intent and convert between epoch milliseconds, end-of-day
 * strings and LocalDateTime, returning null instead of throwing. Most lifecycle overrides also
 * report to NBS instrumentation around their superclass calls.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

@NBSInstrumented
class LHBHomeActivity : QBaseActivity<QActivityPresenter<*>>() {


    private val feedbackHelper = FeedbackTimer()

    companion object{
        private const val EXTRA_TRADE_TIME = "trade_time"

        // tradeTime may be null; the fragment then receives null from getStringExtra.
        fun createIntent(context: Context, tradeTime: String?) = Intent(context, LHBHomeActivity::class.java).apply {
            putExtra(EXTRA_TRADE_TIME, tradeTime)
        }

        // Moves the instant to the last millisecond of its local day, so any moment of a day
        // becomes that date followed by 23:59:59. The pattern drops the milliseconds. Any
        // exception yields null.
        fun formatEndOfDay(timeMillis: Long) = try {
            LocalDateTime(timeMillis).withTime(23, 59, 59, 999).toString("yyyy-MM-dd HH:mm:ss")
        } catch (e: Exception) {
            null
        }

        // Tries ISO parsing first, such as a value with a 'T' separator, then the space-separated
        // pattern. Any throwable from the second attempt, such as a string matching neither
        // format, yields null.
        fun parseLocalDateTime(dateTime: String?) = try {
            try {
                LocalDateTime.parse(dateTime)
            } catch (parseException: Exception) {
                parseException.printStackTrace()
                LocalDateTime.parse(
                    dateTime,
                    DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LHBHomeActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb_home)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))

        // Only on first creation: after a configuration change the fragment manager restores the
        // existing fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(
                LHBHomeFragment.newInstance(intent?.getStringExtra(EXTRA_TRADE_TIME)))
        }
        feedbackHelper.scheduleShow(this, XuanGuHomeType.LHB)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stopped whenever the screen leaves the foreground; onResume restarts it through
        // startIfNeeded.
        feedbackHelper.stop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LHBHomeActivity::class.java.name);
        super.onResume()

        feedbackHelper.startIfNeeded(XuanGuHomeType.LHB)
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun useStatusBarColor() = true

    override fun isStatusBarDark() = true

    /**
     * Lets callers outside the activity replace the transparent colour set in onCreate.
     */
    fun applyStatusBarColor(@ColorInt color: Int) {
        setStatusBarColor(color)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,LHBHomeActivity::class.java.name)
       return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LHBHomeActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LHBHomeActivity::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LHBHomeActivity::class.java.name);
        super.onStop()
    }
}
