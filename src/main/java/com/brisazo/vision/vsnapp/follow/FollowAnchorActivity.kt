/*
 * Hosts FollowAnchorFragment under a title bar whose text comes from an optional extra set by
 * createIntent. The left title-bar action calls handleBack. The right action opens
 * FollowSearchAuthorActivity and records a NativeAppClick event. The lifecycle and key overrides
 * only bracket the super calls with NBS instrumentation calls, keeping each begin call before
 * super and each end call after it.
 */
package com.brisazo.vision.vsnapp.follow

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
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.appframework.widget.TitleBar
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class FollowAnchorActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var titleText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and activityCreateEndIns runs last, so the measured
        // span covers layout inflation, title setup and fragment placement.
        NBSTraceEngine.startTracing(FollowAnchorActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_anchor)
        // The title must be read and the layout set before setupTitleBar, because that method
        // looks up R.id.title_bar in the inflated view.
        titleText = intent.getStringExtra(KEY_TITLE_TEXT)
        setupTitleBar()
        replaceFragment(FollowAnchorFragment.newInstance(), false)
        NBSAppInstrumentation.activityCreateEndIns()

    }

    private fun setupTitleBar() {
        // A null or blank title keeps the title already in the layout. For example,
        // createIntent(context) with no title stores a null extra, so nothing is set here.
        if (!titleText.isNullOrBlank()) {
            findViewById<TitleBar>(R.id.title_bar).setTitle(titleText)
        }
        findViewById<TitleBar>(R.id.title_bar).setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // The enter and exit calls bracket the handler, so the exit call must stay last.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<TitleBar>(R.id.title_bar).setRightTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The search screen is started before the click event is tracked.
                val intent = Intent(this@FollowAnchorActivity, FollowSearchAuthorActivity::class.java)
                startActivity(intent)
                SensorsDataHelper.EventBuilder("NativeAppClick")
                    .setEventName("搜索")
                    .setTitle("播主列表页")
                    .track3()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press, then leaves handling to the default implementation.
        NBSActionInstrumentation.onKeyDownAction(keyCode, FollowAnchorActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FollowAnchorActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FollowAnchorActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The start and stop events go to the state monitor before super; onStop has no matching
        // end call.
        NBSApplicationStateMonitor.getInstance().activityStarted(FollowAnchorActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FollowAnchorActivity::class.java.name)
        super.onStop()
    }

    companion object {

        private const val KEY_TITLE_TEXT = "key_title_text"

        /**
         * With the default null title, the extra is stored as null, and setupTitleBar then leaves
         * the title unchanged.
         */
        fun createIntent(activity: Context, titleText: String? = null): Intent {
            return Intent(activity, FollowAnchorActivity::class.java)
                .putExtra(KEY_TITLE_TEXT, titleText)
        }

    }
}
