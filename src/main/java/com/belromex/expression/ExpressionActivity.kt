/*
 * Shows the expression layout through view binding, and its close button finishes the activity.
 * onCreate, onRestart and onResume bracket their super call between begin and end tracing hooks,
 * so each measured span covers the framework's own work. onStart and onStop report to a shared
 * application state monitor instead, and onStop has no end call. onKeyDown only records the key
 * code, and the framework still decides the result.
 */
package com.belromex.expression

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.belromex.expression.databinding.ActivityExpressionBinding

@NBSInstrumented
class ExpressionActivity : FragmentActivity() {

    /**
     * Assigned in onCreate before setContentView, and because it is lateinit, any read before that
     * throws.
     */
    private lateinit var binding: ActivityExpressionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the create work falls inside the span that
        // activityCreateEndIns closes as the last step.
        NBSTraceEngine.startTracing(ExpressionActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // The binding must exist first because setContentView takes its root view.
        binding = ActivityExpressionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The enter and exit calls bracket finish() and the click tracking, so the exit
                // call has to stay last.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key code and class name are recorded, and the super call's result is returned
        // unchanged, so back-key handling stays the framework's.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExpressionActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExpressionActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExpressionActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The monitor is told before super.onStart, and the end hook runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(ExpressionActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExpressionActivity::class.java.name)
        super.onStop()
    }
}
