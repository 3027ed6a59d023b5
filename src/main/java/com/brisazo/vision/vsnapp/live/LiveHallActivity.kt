/*
 * Hosts the live hall screen. It inflates the layout, places a new LiveHallV2Fragment in the
 * container, makes the back icon close the activity, and switches the status bar to light mode.
 * Each lifecycle override wraps the superclass call in tracing agent begin and end calls, so the
 * begin call comes before super and the end call after it. onStop only reports the stop, before
 * super.
 */
package com.brisazo.vision.vsnapp.live

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.live.hall.LiveHallV2Fragment
import com.belromex.appframework.FragmentHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LiveHallActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so layout inflation and fragment setup fall inside
        // the measured span, which activityCreateEndIns closes at the end.
        NBSTraceEngine.startTracing(LiveHallActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // setContentView must run before the fragment is added and before findViewById, because
        // both need views from activity_live_hall.
        setContentView(R.layout.activity_live_hall)
        FragmentHelper.addOrShowInContainer(supportFragmentManager, LiveHallV2Fragment())

        findViewById<IconFontView>(R.id.ifv_back).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // finish() does not return early from the listener, so the click is still recorded
                // and the click span still closed afterwards.
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        StatusBarHelper.setStatusBarLightMode(this)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is logged with the runtime class name and then handled as usual, so the
        // result is whatever the base activity decides.
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveHallActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveHallActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveHallActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveHallActivity::class.java.name)
        super.onStop()
    }
}
