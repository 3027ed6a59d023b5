/*
 * Hosts the community page in an activity. It sets the layout, adds a CommunityFragment in
 * "single_page" mode on first creation, and brackets its lifecycle callbacks with NetworkBench
 * instrumentation calls around the superclass calls.
 */
package com.brisazo.vision.vsnapp.community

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
class CommunityActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after setup, so the measured span covers
        // the whole creation.
        NBSTraceEngine.startTracing(CommunityActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_small_video)
        // On recreation the fragment manager restores the earlier fragment, so adding it only when
        // there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            addFragment(CommunityFragment.newInstance("single_page"))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The state monitor is told about start and stop before the superclass runs, while the
        // other callbacks get begin and end markers around it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.getName())
        super.onStop()
    }
}
