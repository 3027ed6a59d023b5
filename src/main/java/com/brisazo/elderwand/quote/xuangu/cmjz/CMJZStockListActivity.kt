/*
 * Hosts CMJZHomeFragment and forwards it the "tab_type" intent extra (default "1") on first
 * creation. A FeedbackTimer follows the lifecycle: it is scheduled in onCreate, started on resume,
 * stopped on pause and destroyed in onDestroy. The other overrides wrap the superclass lifecycle
 * and key handling in tracing instrumentation calls placed before and after super.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import android.content.Context
import android.content.Intent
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
class CMJZStockListActivity : QBaseActivity<QActivityPresenter<*>>() {
    private var feedbackTracker: FeedbackTimer = FeedbackTimer()

    companion object {
        // The default "1" matches the fallback that onCreate uses when the extra is missing.
        fun createIntent(context: Context, type: String = "1") =
            Intent(context, CMJZStockListActivity::class.java).apply {
                putExtra("tab_type", type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that all of creation falls inside it;
        // activityCreateEndIns closes it once setup is done.
        NBSTraceEngine.startTracing( CMJZStockListActivity::class.java.name )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cmjz_stock_list)

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(CMJZHomeFragment.createInstance(intent.getStringExtra("tab_type") ?: "1"))
        }

        feedbackTracker.scheduleShow(this, XuanGuHomeType.CMJZ)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called last, after super.onDestroy, so the timer cannot outlive the activity.
        feedbackTracker.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here pairs with startIfNeeded in onResume, so the timer runs only while the
        // activity is in the foreground.
        feedbackTracker.stop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( CMJZStockListActivity::class.java.name )
        super.onResume()
        // Runs on every resume, including the first one after scheduleShow in onCreate.
        feedbackTracker.startIfNeeded(XuanGuHomeType.CMJZ)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction( keyCode , CMJZStockListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)

    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns( CMJZStockListActivity::class.java.name )
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted( CMJZStockListActivity::class.java.name )
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped( CMJZStockListActivity::class.java.name )
        super.onStop()

    }
}
