/*
 * Hosts MyPrizeFragment in its own layout and brackets each lifecycle and key callback with
 * performance-tracing calls. The begin call runs before the matching super call and the end call
 * after it, so the recorded span covers the framework work. Apart from the layout and the one-time
 * fragment add, the screen's behaviour lives in the fragment.
 */
package com.brisazo.vision.vsnapp.me.prize

import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class MyPrizeActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MyPrizeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_award)
        // A recreated activity gets a non-null saved state, so the fragment is added only on the
        // first creation rather than once more on each recreation.
        if (savedInstanceState == null) {
            addFragment(MyPrizeFragment())
        }
        // Closes the trace opened at the top of onCreate, after the layout and fragment are in
        // place.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyPrizeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyPrizeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyPrizeActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyPrizeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyPrizeActivity::class.java.name)
        super.onStop()
    }
}
