/*
 * Screen that holds a LivePlanFragment below a title bar whose left action runs handleBack. Each
 * lifecycle callback it overrides also reports to the NBS instrumentation library, with the begin
 * call before super and the end call after it.
 */
package com.brisazo.vision.vsnapp.live.hall.liveplan

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter
import kotlinx.android.synthetic.main.activity_live_plan.*

@NBSInstrumented
/**直播策划
 */
class LivePlanActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base-class setup and the layout inflation
        // fall inside the traced span that activityCreateEndIns closes.
        NBSTraceEngine.startTracing(LivePlanActivity::class.java.name)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_live_plan)
        // When the activity is recreated, the framework restores the fragment it held before, so a
        // new one is added only on a fresh start to avoid two copies.
        if (savedInstanceState == null) {
            val mLivePalnFragment = LivePlanFragment.newInstance()
            addFragment(mLivePalnFragment)
        }

        title_bar.setLeftTextAction(View.OnClickListener { handleBack()})

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            this.javaClass.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Start and stop are reported to the state monitor before super, and only onStart sends a
        // matching end call.
        NBSApplicationStateMonitor.getInstance()
            .activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance()
            .activityStopped(this.javaClass.name)
        super.onStop()
    }
}
