/*
 * Hosts OrderConsumeDetailFragment for one order, whose id arrives in the "key_id" extra set by
 * createIntent. Every lifecycle override wraps its super call in NBS instrumentation calls, so
 * each begin or start report sits before the super call and each end report after it. In onCreate,
 * tracing starts before super, and every return path closes it with activityCreateEndIns. A
 * missing or blank id finishes the activity at once, without adding the fragment.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * 订单详情
 */
@NBSInstrumented
class OrderConsumeDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        fun createIntent(activity: Context, id: String): Intent {
            val intent = Intent(activity, OrderConsumeDetailActivity::class.java)
            intent.putExtra("key_id", id)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_consume_detail)
        // The title bar's left action only closes this screen.
        this.findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(View.OnClickListener {
            finish()
        })

        val id = intent.getStringExtra("key_id")
        // Covers both a missing extra and a blank string. The create trace is still closed before
        // the early return.
        if (id.isNullOrBlank()) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // On recreation the restored state is non-null and no new fragment is added, which avoids
        // stacking a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(OrderConsumeDetailFragment.newInstance(id), false)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin and end calls bracket super.onRestart so that the timing covers only the
        // framework work.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super, whereas onStart reports before super and closes after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
