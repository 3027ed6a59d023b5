/*
 * Hosts the fan-point detail screen for one author. The author id travels in the intent extras
 * under "key_author_id", is checked in onCreate and is handed to a newly created
 * FansPointDetailFragment. The activity implements StringCallback so the fragment can push a title
 * into the title bar through onResult. Each lifecycle override wraps its superclass call in
 * instrumentation hooks, and the title bar's left action goes back through handleBack.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import com.belromex.mvpframework.presenter.ActivityPresenter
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.listener.StringCallback

import kotlinx.android.synthetic.main.activity_fans_point_detail.*

@NBSInstrumented
class FansPointDetailActivity : VisionBaseActivity<ActivityPresenter<*>>(), StringCallback {

    companion object IntentFactory {

        /**
         * Builds the intent that onCreate expects; the extra key used here must match the one read
         * back in onCreate.
         */
        fun createIntent(context: Context, authorUid: String): Intent {
            val args = Bundle().apply {
                putString("key_author_id", authorUid)
            }
            return Intent(context, FansPointDetailActivity::class.java).apply {
                putExtras(args)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FansPointDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_point_detail)

        // A missing or empty author id finishes the activity at once. The create-end hook still
        // runs before returning, so the trace started above is also closed on this path.
        val authorUid = intent.extras?.getString("key_author_id")
        if (authorUid.isNullOrEmpty()) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        title_bar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // The fragment is added only on a fresh start; after recreation the restored fragment is
        // reused instead of stacking a second copy. The !! holds because the empty check above
        // already returned for null.
        if (savedInstanceState == null) {
            val fragment = FansPointDetailFragment.newInstance(authorUid!!)
            addFragment(fragment)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    // Sets the title bar text to whatever the attached fragment reports once the club name is
    // known.
    override fun onResult(title: String) {
        title_bar.setTitle(title)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FansPointDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FansPointDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FansPointDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FansPointDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FansPointDetailActivity::class.java.name)
        super.onStop()
    }

}
