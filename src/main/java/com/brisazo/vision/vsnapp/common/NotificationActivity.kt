/*
 * Opens for a notification tap, hands each intent it receives to NotificationDispatcher and
 * finishes at once, so it never shows a screen of its own. The lifecycle overrides wrap the super
 * calls in NBS instrumentation hooks, which record the start and end of create, restart, resume
 * and start, report key presses, and tell the state monitor when the activity starts or stops.
 */
package com.brisazo.vision.vsnapp.common

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.notification.NotificationDispatcher

/**
 * Hands the notification intent to the dispatcher and closes right away.
 */
@NBSInstrumented
class NotificationActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing begins before super.onCreate and the end hook runs after finish, so the whole
        // create path is measured.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NotificationDispatcher.getInstance().dispatchReceive(this, intent)
        // Finishing right after dispatch means the activity leaves no entry behind once the
        // dispatcher has acted.
        finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The base onNewIntent does not call setIntent, so store the new intent first and
        // dispatch it rather than the intent the activity was first created with.
        setIntent(intent)
        NotificationDispatcher.getInstance().dispatchReceive(this, getIntent())
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is reported before default handling, and the result of super is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The monitor is told of the start before super.onStart, and the end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // The stop is reported before super.onStop; unlike the other overrides, there is no end
        // hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
