/*
 * Hosts a TodayStockOverviewFragment in its own layout. Each lifecycle and key override wraps its
 * super call in NBS tracing or instrumentation calls. The begin call runs before super and the end
 * call after it, so the recorded span includes the base class work.
 */
package com.brisazo.vision.vsnapp.today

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

/**
 * 今日大盘
 */
@NBSInstrumented
class TodayStockOverviewActivity: VisionBaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate. activityCreateEndIns closes the span after the
        // fragment has been added.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_today_stock_overview)

        // When the activity is recreated, the restored fragment is kept, so a second copy is not
        // added on top of it.
        if (savedInstanceState == null) {
            addFragment(TodayStockOverviewFragment())
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
