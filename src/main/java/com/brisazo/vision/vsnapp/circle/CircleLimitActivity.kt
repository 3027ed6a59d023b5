/*
 * Hosts the circle limit settings screen. It reads a circle id from the saved state or the
 * launching intent and keeps it across recreation. On a first creation only, it places a
 * CircleLimitFragment built with that id. Each lifecycle and key callback is bracketed by
 * instrumentation calls around its super call. createIntent builds the launching intent and stores
 * the id under the same "CIRCLE_ID" key that onCreate reads back.
 */
package com.brisazo.vision.vsnapp.circle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class CircleLimitActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Circle id passed to the fragment; it stays an empty string when neither the saved state nor
     * the intent supplies one.
     */
    private var circleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(
            javaClass.name
        );
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_card)
        // Saved state is checked before the intent, so a recreated activity keeps the id it wrote
        // in onSaveInstanceState. If both are missing, the id is "".
        circleId =
            savedInstanceState?.getString("CIRCLE_ID") ?: intent.getStringExtra("CIRCLE_ID") ?: ""
        // Runs only when savedInstanceState is null, which is a first creation. After recreation
        // the fragment manager restores the earlier fragment, so adding another would stack a
        // second copy.
        savedInstanceState ?: replaceFragment(CircleLimitFragment.newInstance(circleId), false)
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the id under the same key that onCreate checks first.
        outState.putString("CIRCLE_ID", circleId)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            javaClass.name
        );
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Begin and end instrumentation calls bracket super.onRestart, so the recorded span covers
        // the framework work; onResume and onStart follow the same pattern.
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(
            javaClass.name
        );
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(
            javaClass.name
        );
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    public override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
            .activityStarted(javaClass.name);
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        // The stop is reported before super.onStop, and no end call follows, unlike the other
        // lifecycle wrappers.
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
            .activityStopped(javaClass.name);
        super.onStop()
    }

    companion object {
        /**
         * Puts the id under "CIRCLE_ID", the key that onCreate falls back to when there is no
         * saved state.
         */
        fun createIntent(activity: Context,circleId:String):Intent{
            return Intent(activity,CircleLimitActivity::class.java).apply {
                putExtra("CIRCLE_ID",circleId)
            }
        }
    }
}
