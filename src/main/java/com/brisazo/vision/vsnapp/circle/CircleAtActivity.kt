/*
 * Screen that hosts CircleAtFragment for one circle, whose id travels under the key "circleId". On
 * first creation it adds the fragment with that id. On recreation it restores the id from saved
 * state and leaves the restored fragment in place. The lifecycle overrides only bracket the
 * superclass calls with NBS tracing and state-monitor calls.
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
import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CircleAtActivity : BaseActivity<ActivityPresenter<*>>() {

    private var circleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end closes the
        // measured span.
        NBSTraceEngine.startTracing(CircleAtActivity::class.java!!.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_at)
        // The saved state wins over the intent. A missing id in both becomes "". The key here is
        // "circleId", not the "CIRCLE_ID" used by CircleApplyActivity.
        circleId = savedInstanceState?.getString("circleId") ?: intent.getStringExtra("circleId")
        ?: ""
        // Skipped on recreation, since the fragment manager has already restored the earlier
        // fragment.
        if (savedInstanceState == null) {
            addFragment(CircleAtFragment.newInstance(circleId))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the lookup in onCreate for the id to survive recreation.
        outState.putString("circleId", circleId)
    }

    override fun onKeyDown(keyCode: Int,  event:KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CircleAtActivity::class.java!!.getName())
        return super.onKeyDown(keyCode, event)
    }



    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CircleAtActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CircleAtActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CircleAtActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CircleAtActivity::class.java.name)
        super.onStop()
    }

    companion object {
        /**
         * Unlike CircleApplyActivity.createIntent, this one takes a non-null id, so the extra is
         * always present.
         */
        fun createIntent(context: Context, circleId: String): Intent {
            return Intent(context, CircleAtActivity::class.java).apply {
                putExtra("circleId", circleId)
            }
        }
    }
}
