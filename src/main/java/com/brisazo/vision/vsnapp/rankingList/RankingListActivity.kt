/*
 * Hosts the ranking list screen. On first creation it inflates its layout and pushes one ranking
 * list fragment. Every lifecycle override wraps its super call in performance-instrumentation
 * hooks: tracing starts before super.onCreate, and begin or end marks surround the other calls.
 */
package com.brisazo.vision.vsnapp.rankingList

import com.belromex.mvpframework.presenter.ActivityPresenter
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity

@NBSInstrumented
class RankingListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base activity's setup falls inside the
        // measured span.
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_ranking_list)
        // The fragment is pushed only on a fresh start, because after recreation the saved state
        // brings back the earlier fragment, and pushing again would add a duplicate.
        if (savedInstanceState == null) {
            pushFragment(RankingListFragment.create(), "RankingListFragment")
        }
        // The end of creation is marked only after the fragment has been pushed, so that work is
        // counted too.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
