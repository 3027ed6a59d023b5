/*
 * Hosts a detail screen for a theme id passed in the launching intent, adding
 * LiveSpecialDetailFragment for that id under a transparent status bar. Launcher.createIntent
 * builds that intent. onCreate reads the extra and finishes at once when the extra is missing or
 * empty. The lifecycle and key overrides report the class name to NBS instrumentation around their
 * calls to super.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LiveSpecialDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * An empty value means no theme; it stays empty until onCreate reads the extra.
     */
    private var themeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the whole create path is measured.
        NBSTraceEngine.startTracing(LiveSpecialDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_special_detail)

        // A missing extra becomes "", so the single empty check below covers both the null and the
        // empty case.
        themeId = intent.getStringExtra(KEY_THEME_ID) ?: ""

        // finish() does not return from onCreate, so return after it to skip the steps below for
        // the empty id.
        if (themeId.isEmpty()) {
            finish()
            // The create-end call is made on this early exit too, so the trace started at the top
            // of onCreate is closed on both exits.
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        setTransparentStatusBar()


        addFragment(LiveSpecialDetailFragment.newInstance(themeId))
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun setTransparentStatusBar() {
        setStatusBarColor(Color.TRANSPARENT)
        // Together these flags let the content draw under the transparent status bar while keeping
        // the layout insets stable.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveSpecialDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveSpecialDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveSpecialDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveSpecialDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveSpecialDetailActivity::class.java.name)
        super.onStop()
    }

    companion object Launcher {
        const val KEY_THEME_ID = "THEME_ID"

        /**
         * A null themeId is still put into the intent; the activity then reads it as "" and
         * finishes straight away.
         */
        fun createIntent(activity: Context, themeId: String?): Intent {
            val intent = Intent(activity, LiveSpecialDetailActivity::class.java)
            intent.putExtra(KEY_THEME_ID, themeId)
            return intent
        }
    }
}
