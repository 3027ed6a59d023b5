/*
 * Hosts the market news list screen by inflating its layout and, on first creation only, adding a
 * MarketNewsListFragment built with a fixed title string. Each lifecycle and key override wraps
 * the base-class call with NBS monitoring calls keyed by this class name.
 */
package com.brisazo.vision.vsnapp.news.marketnews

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
class MarketNewsListActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, and the end marker fires only after the layout and
        // fragment are set up, so the timed span covers the whole setup.
        NBSTraceEngine.startTracing(MarketNewsListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_news_list)
        // The elvis runs addFragment only when savedInstanceState is null, so a recreated
        // activity, whose saved state is non-null, does not add a second fragment on top of the
        // restored one.
        savedInstanceState ?: addFragment(MarketNewsListFragment.newInstance("市场快讯"))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MarketNewsListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MarketNewsListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MarketNewsListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MarketNewsListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike start, resume and restart, stop has no end marker; it only reports the stop before
     * calling super.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MarketNewsListActivity::class.java.name)
        super.onStop()
    }
}
