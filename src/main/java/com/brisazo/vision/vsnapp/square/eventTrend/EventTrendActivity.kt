/*
 * Hosts the event trend screen for one event trace id that arrives as an int intent extra, and
 * `createIntent` is the only place shown that writes that extra. `onCreate` inflates the view
 * binding, wires the title bar's left action to `handleBack`, and adds an `EventTrendFragment`
 * only on a fresh start. Any string passed to `onResult` becomes the title bar text. The lifecycle
 * and key overrides wrap their `super` calls in NBS monitoring hooks.
 */
package com.brisazo.vision.vsnapp.square.eventTrend

import android.content.Context
import com.belromex.mvpframework.presenter.ActivityPresenter
import android.content.Intent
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
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.listener.StringCallback
import com.brisazo.vision.vsnapp.databinding.ActivityEventTrendBinding

/**
 *  页面导航宿主
 */
@NBSInstrumented
class EventTrendActivity : VisionBaseActivity<ActivityPresenter<*>>(), StringCallback {

    /**
     * Assigned in `onCreate` before `initListener` runs, so `onResult` and the click listener rely
     * on `onCreate` having run first.
     */
    private lateinit var binding: ActivityEventTrendBinding

    companion object Launcher {
        /**
         * The extra key must match the one read in `showEventTrendFragment`, or the screen opens
         * with no fragment.
         */
        fun createIntent(context: Context, eventTraceId: Int): Intent {
            return Intent(context, EventTrendActivity::class.java).also {
                it.putExtra("key_event_trace_id", eventTraceId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before `super.onCreate` and is closed by `activityCreateEndIns` as the
        // last step, so the whole creation is measured.
        NBSTraceEngine.startTracing(EventTrendActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityEventTrendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListener()
        // When the activity is recreated with saved state, no new fragment is added here.
        if (savedInstanceState == null) {
            showEventTrendFragment()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initListener() {
        binding.titleBar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The enter and exit calls surround both the back handling and the click tracking.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onResult(title: String) {
        binding.titleBar.setTitle(title)
    }

    private fun showEventTrendFragment() {
        // -1 stands for both missing extras and a missing key. For example, an intent not built by
        // `createIntent` yields -1 and adds no fragment.
        val eventTraceId = intent.extras?.getInt("key_event_trace_id", -1) ?: -1
        if (eventTraceId == -1) {
            return
        }
        addFragment(EventTrendFragment.newInstance(eventTraceId))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is only recorded, and the result of `super.onKeyDown` is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            EventTrendActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each hook calls `super` between a begin mark and an end mark.
        NBSAppInstrumentation.activityRestartBeginIns(EventTrendActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EventTrendActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EventTrendActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before `super.onStop`, with no end mark.
        NBSApplicationStateMonitor.getInstance().activityStopped(EventTrendActivity::class.java.name)
        super.onStop()
    }
}
