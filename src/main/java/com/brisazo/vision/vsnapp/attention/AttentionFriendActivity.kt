/*
 * Screen that hosts AttentionFriendsFragment and is opened through createIntent. Besides inflating
 * the layout and adding the fragment, the lifecycle and key overrides only wrap the superclass
 * call in NBS instrumentation calls, and the behaviour stays in BaseActivity.
 */
package com.brisazo.vision.vsnapp.attention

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
class AttentionFriendActivity : BaseActivity<ActivityPresenter<*>>() {

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, AttentionFriendActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after the layout and fragment are set up,
        // so the measured span covers the whole of onCreate.
        NBSTraceEngine.startTracing(AttentionFriendActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attention_friends)
        // The fragment is added only on a fresh start, so recreating from saved state does not add
        // another instance.
        savedInstanceState ?: addFragment(AttentionFriendsFragment.newInstance())
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,AttentionFriendActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Begin and end calls surround super so that the timing includes the base class work.
        NBSAppInstrumentation.activityRestartBeginIns(AttentionFriendActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AttentionFriendActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The start and stop hooks pass the runtime class name, unlike the other hooks, so a
        // subclass would report under its own name.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
