/*
 * Hosts one DYJXHomeFragment set to the XuanGuHomeType.ZLZJZZ home type under a transparent status
 * bar, and drives a FeedbackTimer through the activity lifecycle. The timer is scheduled in
 * onCreate, started on every resume, stopped in onStop and destroyed in onDestroy. Each lifecycle
 * override wraps its super call in NBS instrumentation calls: begin markers before the super call
 * and end markers after it, so the measured span covers the framework work.
 */
package com.brisazo.elderwand.quote.xuangu.zlzz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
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
import com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeFragment
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer

@NBSInstrumented
class ZLZZHomeActivity : QBaseActivity<QActivityPresenter<*>>() {
    private var feedbackTracker = FeedbackTimer()
    override fun useStatusBarColor() = true
    override fun isStatusBarDark() = true

    /**
     * Public so code outside the activity can change the status bar color, which onCreate sets to
     * transparent.
     */
    fun applyStatusBarColor(color: Int) {
        setStatusBarColor(color)
    }

    /**
     * Gives callers an explicit Intent for this activity; the caller still has to start it.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, ZLZZHomeActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ZLZZHomeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zlzz_home)

        // The color is resolved from the platform's transparent resource, so the layout shows
        // through the status bar.
        var statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        setStatusBarColor(statusBarColor)

        // The bundle is non-null only when the activity is recreated, and then the framework
        // restores the fragment it already had; the guard keeps a second copy from being added on
        // top.
        if (savedInstanceState == null) {
            addFragment(DYJXHomeFragment.newInstance(XuanGuHomeType.ZLZJZZ))
        }

        // Runs on every create, including recreation, and passes the activity along with the same
        // home type the fragment uses.
        feedbackTracker.scheduleShow(this, XuanGuHomeType.ZLZJZZ)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackTracker.destroy()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZLZZHomeActivity::class.java.name)
        super.onStop()
        // The timer is stopped after the framework's stop, and onResume restarts it with the same
        // home type through startIfNeeded.
        feedbackTracker.stop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZLZZHomeActivity::class.java.name)
        super.onResume()
        feedbackTracker.startIfNeeded(XuanGuHomeType.ZLZJZZ)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZLZZHomeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZLZZHomeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZLZZHomeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
}
