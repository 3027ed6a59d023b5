/*
 * Hosts the JZJX stock list screen: it inflates the layout, adds the list fragment and drives a
 * FeedbackTimer for the JZJX home type across the lifecycle. The timer is scheduled in onCreate,
 * started if needed on each resume, stopped in onStop and destroyed in onDestroy. Each lifecycle
 * callback is also bracketed by NBS agent calls that report its begin and end, and createIntent
 * builds the explicit intent that opens this screen.
 */
package com.brisazo.elderwand.quote.xuangu.jzjx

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
class JZJXStockListActivity : QBaseActivity<QActivityPresenter<*>>() {

    private var feedbackTracker = FeedbackTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(JZJXStockListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jzjx_stock_list)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier fragment, and adding again would stack a second list.
        if (savedInstanceState == null) {
            addFragment(JZJXStockListFragment.create())
        }
        feedbackTracker.scheduleShow(this, XuanGuHomeType.JZJX)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackTracker.destroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(JZJXStockListActivity::class.java.name)
        super.onResume()
        // This runs on every resume, so each return from onStop passes back through it.
        feedbackTracker.startIfNeeded(XuanGuHomeType.JZJX)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(JZJXStockListActivity::class.java.name)
        super.onStop()
        feedbackTracker.stop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, JZJXStockListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(JZJXStockListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(JZJXStockListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, JZJXStockListActivity::class.java)
        }
    }
}
