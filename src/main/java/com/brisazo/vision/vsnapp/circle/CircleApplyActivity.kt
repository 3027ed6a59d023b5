/*
 * Screen that hosts CircleApplyFragment for one circle, whose id arrives as the "CIRCLE_ID" intent
 * extra from createIntent. On first creation it adds the fragment with that id. After recreation
 * it reads the id back from the saved state and relies on the restored fragment. Each lifecycle
 * override wraps the superclass call with NBS tracing calls, so tracing start and end bracket the
 * framework work.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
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
class CircleApplyActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var circleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the whole creation is measured.
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(CircleApplyActivity::class.java!!.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_apply)
        // The saved state takes priority over the launch intent. If createIntent was given a null
        // id, both lookups yield null and circleId becomes "".
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: intent.getStringExtra("CIRCLE_ID") ?: ""
        // On recreation the fragment manager restores the earlier fragment, so adding again here
        // would create a duplicate.
        if (savedInstanceState == null) {
            addFragment(CircleApplyFragment.newInstance(circleId))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onCreate, or the id is lost when the activity is
        // recreated.
        outState.putString("CIRCLE_ID", circleId)
    }

    override fun onKeyDown(keyCode: Int,  event:KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CircleApplyActivity::class.java!!.getName())
        return super.onKeyDown(keyCode, event)
    }



    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CircleApplyActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CircleApplyActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CircleApplyActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CircleApplyActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * circleId may be null here. onCreate then falls back to an empty id.
         */
        fun createIntent(activity: Context, circleId: String?): Intent {
            return Intent(activity, CircleApplyActivity::class.java).apply {
                putExtra("CIRCLE_ID", circleId)
            }
        }
    }
}
