package com.brisazo.vision.vsnapp.chat.groupchat.my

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
class MineGroupChatActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured, and ends after
        // the layout and fragment are set up.
        NBSTraceEngine.startTracing(MineGroupChatActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_chat_mine)
        // Adds the fragment only on first creation; after recreation the restored fragment is
        // kept, avoiding a duplicate.
        if (savedInstanceState == null) {
            addFragment(MineGroupChatFragment.newInstance())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Records the key event, then keeps default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin and end markers wrap super.onRestart so its time is measured.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Begin and end markers wrap super.onResume so its time is measured.
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // Reports the start before super.onStart, and the end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Reports the stop before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object {
        /**
         * Any Context works; starting from a non-activity context may need a new-task flag.
         */
        fun createIntent(activity: Context) = Intent(activity, MineGroupChatActivity::class.java)
    }
}
