/*
 * Hosts the big-event screen. onCreate inflates the activity layout and adds one BigEventFragment
 * only on a fresh start, so a recreated activity keeps the fragment the system restores instead of
 * stacking a second copy. Every lifecycle and key override wraps its superclass call with NBS
 * tracing hooks keyed by this class's name, marking where each phase begins or ends.
 */
package com.brisazo.elderwand.quote.dashi

import com.brisazo.elderwand.quote.QActivityPresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R

@NBSInstrumented
class BigEventActivity : QBaseActivity<QActivityPresenter<*>>() {
    companion object {
        /**
         * Builds an explicit intent for this activity with no extras; the caller is responsible
         * for starting it.
         */
        @JvmStatic
        fun createIntent(
            activity: Context,
        ): Intent = Intent(activity, BigEventActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the traced span covers base-class setup, and
        // activityCreateEndIns closes it only after the fragment has been added.
        NBSTraceEngine.startTracing(BigEventActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_event)
        if (savedInstanceState == null) {
            addFragment(BigEventFragment())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BigEventActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BigEventActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BigEventActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Start and stop are reported to the state monitor before the superclass call runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(BigEventActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BigEventActivity::class.java.name)
        super.onStop()
    }
}
