/*
 * Shows a LiveAnnounceFragment for one program, whose id arrives as an intent extra written by
 * createIntent. onCreate reads the id and closes the screen when it is absent or empty. Otherwise
 * it adds the fragment, but only on a fresh start. Each lifecycle override wraps its super call in
 * networkbench instrumentation hooks.
 */
package com.brisazo.vision.vsnapp.live.room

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
import com.brisazo.vision.vsnapp.live.room.fragment.LiveAnnounceFragment
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LiveAnnouncementActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LiveAnnouncementActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_announcement)
        val programId = intent.getStringExtra(KEY_PROGRAM_ID)
        // Nothing to show without a program id
        if (programId.isNullOrEmpty()) {
            finish()
            // The create-end hook also runs on this early-exit path, so the trace started at the
            // top of onCreate is closed whether or not the screen stays open.
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // After recreation the fragment manager restores the existing fragment itself, so the
        // fragment is only added when there is no saved state.
        if (savedInstanceState == null) {
            addFragment(LiveAnnounceFragment.newInstance(programId))
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveAnnouncementActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveAnnouncementActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveAnnouncementActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveAnnouncementActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other overrides, stop only reports to the state monitor and has no matching end
     * hook.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveAnnouncementActivity::class.java.name)
        super.onStop()
    }

    companion object {

        /**
         * Stores the id under the same private key that onCreate reads, so launching through this
         * method is the way to satisfy the empty-id check.
         */
        fun createIntent(activity: Context, programId: String): Intent {
            val intent = Intent(activity, LiveAnnouncementActivity::class.java)
            val bundle = Bundle().apply {
                putString(KEY_PROGRAM_ID, programId)
            }
            intent.putExtras(bundle)
            return intent
        }

        private const val KEY_PROGRAM_ID = "key_program_id"
    }
}
