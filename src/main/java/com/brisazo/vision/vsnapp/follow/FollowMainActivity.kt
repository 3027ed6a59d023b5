/*
 * Hosts FollowMainFragment under a title bar. The title bar's back icon closes the screen, and its
 * add-follow text opens FollowAnchorActivity. Each lifecycle override wraps its super call in
 * performance-instrumentation begin and end calls, in a fixed order around the framework work.
 */
package com.brisazo.vision.vsnapp.follow

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class FollowMainActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and the end call comes after the layout and
        // fragment are set up, so the measured span covers the whole creation.
        NBSTraceEngine.startTracing(FollowMainActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_follow)
        bindClickListeners()
        replaceFragment(FollowMainFragment.newInstance(), false)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,FollowMainActivity::class.java.name )
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Must run after setContentView, because both views are looked up in the layout that was just
     * set.
     */
    private fun bindClickListeners() {
        this.findViewById<IconFontView>(R.id.follow_title_left).setOnClickListener {
            finish()
        }
        this.findViewById<TextView>(R.id.tv_title_add_follow).setOnClickListener {
            startActivity(FollowAnchorActivity.createIntent(this))
        }
    }

    /**
     * Shows or hides the add-follow entry in the title bar; callers can change it at any time
     * after onCreate.
     */
    fun setAddFollowVisible(visible: Boolean) {
        this.findViewById<TextView>(R.id.tv_title_add_follow).setVisible(visible)
    }

    override fun onStart() {
        // The start notice comes before super.onStart, and the end call after it, matching the
        // begin/end pattern used in onResume and onRestart.
        NBSApplicationStateMonitor.getInstance().activityStarted(FollowMainActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FollowMainActivity::class.java.name)
        super.onStop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FollowMainActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FollowMainActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
}
