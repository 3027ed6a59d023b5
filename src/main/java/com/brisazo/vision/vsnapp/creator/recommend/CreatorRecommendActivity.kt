/*
 * Hosts a single screen: onCreate inflates a layout and adds a fresh CreatorRecommendFragment, and
 * everything else is left to VisionBaseActivity. Each lifecycle override wraps its super call with
 * NBS trace calls, a start or state report before super and an end report after. Keep that order
 * around super when editing these callbacks.
 */
package com.brisazo.vision.vsnapp.creator.recommend

import com.belromex.mvpframework.presenter.ActivityPresenter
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

@NBSInstrumented
class CreatorRecommendActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Builds an explicit intent with no extras; callers start it themselves.
     */
    companion object IntentFactory {
        fun newIntent(context: Context) = Intent(context, CreatorRecommendActivity::class.java)
    }

    /**
     * Tracing starts before super.onCreate so layout inflation and fragment setup fall between the
     * start call and activityCreateEndIns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CreatorRecommendActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creator_recommend)
        addFragment(CreatorRecommendFragment.newInstance())
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Reports the key press first; the return value is passed through unchanged from the base
     * class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreatorRecommendActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreatorRecommendActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreatorRecommendActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other callbacks, onStop only reports before super and has no end call.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreatorRecommendActivity::class.java.name)
        super.onStop()
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreatorRecommendActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
}
