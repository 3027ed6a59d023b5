/*
 * Stays open only briefly: each time it resumes, it schedules its own finish 500 ms later.
 * onNewIntent keeps the latest delivered Intent. The other lifecycle and key callbacks wrap the
 * base calls in networkbench agent reports placed before and after super.
 */
package com.brisazo.vision.vsnapp.deeplink

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class SensorsSchemeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SensorsSchemeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 接收后台保存的 Activity,如果不重写，Intent 不会更新成最新的 Intent
        setIntent(intent)
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SensorsSchemeActivity::class.java.name)
        super.onResume()
        // 延迟 500 ms 后关闭
        Handler().postDelayed({
            finish()
        }, 500)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,SensorsSchemeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SensorsSchemeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The start is reported to the state monitor before super.onStart. onStop likewise reports
        // the stop before super.onStop, with no end report.
        NBSApplicationStateMonitor.getInstance().activityStarted(SensorsSchemeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SensorsSchemeActivity::class.java.name)
        super.onStop()
    }
}
