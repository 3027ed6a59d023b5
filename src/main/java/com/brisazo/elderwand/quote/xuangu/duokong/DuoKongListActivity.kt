/*
 * Hosts the DuoKong list screen. It inflates the layout, adds a DuoKongListFragment on first
 * creation, and drives a FeedbackTimer tied to XuanGuHomeType.DKXG through the lifecycle. The
 * timer is scheduled once in onCreate. It is stopped in onPause, restarted through startIfNeeded
 * in onResume, and destroyed in onDestroy, so stop and start pair up across every pause and
 * resume. Each lifecycle override is also bracketed by NBS tracing calls.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

import android.os.Bundle
import android.view.KeyEvent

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

@NBSInstrumented
class DuoKongListActivity : QBaseActivity<QActivityPresenter<*>>() {

    /**
     * Created with the activity and used by onCreate, onPause, onResume and onDestroy; destroy()
     * in onDestroy is the last call made on it here.
     */
    private val autoRefreshHelper = FeedbackTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation
        // and fragment setup, falls inside the span that activityCreateEndIns closes.
        NBSTraceEngine.startTracing(DuoKongListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xuangu_duokong)
        // On recreation the saved state restores the existing fragment, so adding one only when
        // the bundle is null avoids a duplicate.
        if (savedInstanceState == null) {
            addFragment(DuoKongListFragment())
        }
        autoRefreshHelper.scheduleShow(this, XuanGuHomeType.DKXG)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        autoRefreshHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        autoRefreshHelper.stop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DuoKongListActivity::class.java.name)
        super.onResume()
        // Runs after super.onResume and restarts what onPause stopped; the first resume follows
        // the scheduleShow call from onCreate.
        autoRefreshHelper.startIfNeeded(XuanGuHomeType.DKXG)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DuoKongListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DuoKongListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DuoKongListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DuoKongListActivity::class.java.name)
        super.onStop()
    }

}
