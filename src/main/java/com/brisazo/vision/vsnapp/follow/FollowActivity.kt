/*
 * Shows a follow screen that holds one FollowFragment and passes it an optional title from the
 * launching intent. Launcher.createIntent writes the title under "key_title_text", and onCreate
 * reads the same key before adding the fragment. Each lifecycle and key override wraps its super
 * call in NBS instrumentation calls.
 */
package com.brisazo.vision.vsnapp.follow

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
class FollowActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Launcher {

        /**
         * The title may be null; it is still stored as an extra, so getStringExtra in onCreate
         * returns null and the fragment gets titleText = null.
         */
        fun createIntent(activity: Context, title: String? = null): Intent {
            return Intent(activity, FollowActivity::class.java)
                    .putExtra("key_title_text", title)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and activityCreateEndIns runs last, so the traced
        // span covers layout inflation and fragment insertion.
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)

        val title = intent.getStringExtra("key_title_text")
        // The key read here must match the one createIntent writes, or the title is silently lost.
        addFragment(FollowFragment.newInstance(true, true, titleText = title))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override
    fun onRestart() {
        // The restart, resume and start overrides bracket their super calls with begin and end
        // instrumentation calls; onStop only reports the stop before calling super.
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override
    fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override
    fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override
    fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
