package com.brisazo.vision.vsnapp.me.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class NoticeActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        /**
         * Extras are copied only when a bundle is given; a null bundle yields a bare intent.
         */
        fun createIntent(context: Context, bundle: Bundle? = null): Intent {
            return Intent(context, NoticeActivity::class.java).apply {
                bundle?.let { putExtras(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the measured span covers the base class setup
        // and layout inflation.
        NBSTraceEngine.startTracing(NoticeActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second NoticeFragment.
        if (savedInstanceState == null) {
            addFragment(NoticeFragment())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NoticeActivity::class.java.name)
        super.onResume()
        // A page view is recorded on every resume, including returns from other screens, not just
        // on first creation.
        TrackHelper.trackAppPageView(getTitleText())
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NoticeActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NoticeActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // The state monitor is told before super so start and stop events pair up around the
        // lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStarted(NoticeActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NoticeActivity::class.java.name)
        super.onStop()
    }

}
