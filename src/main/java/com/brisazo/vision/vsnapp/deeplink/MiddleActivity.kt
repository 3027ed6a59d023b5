/*
 * Opens and closes at once: onCreate finishes the activity right after the base setup, so it shows
 * no screen of its own. Each lifecycle and key callback is wrapped in networkbench agent calls,
 * with a begin or start report before the super call and an end report after it; onStop reports
 * only the stop.
 */
package com.brisazo.vision.vsnapp.deeplink

import android.os.Bundle
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class MiddleActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MiddleActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the base activity is set up first, and finishing from
        // onCreate ends the activity before it is ever shown.
        finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press under this class name, then leaves the handling and the return
        // value to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MiddleActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MiddleActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MiddleActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MiddleActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MiddleActivity::class.java.name)
        super.onStop()
    }

}
