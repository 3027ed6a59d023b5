/*
 * Hosts the DYJX home screen. It inflates its layout, asks for a transparent status bar with the
 * dark flag set, and adds a DYJX-type DYJXHomeFragment. A FeedbackTimer follows the lifecycle: it
 * is scheduled in onCreate, started if needed on each resume, stopped in onStop and destroyed in
 * onDestroy. Lifecycle and key callbacks are wrapped in NBS instrumentation calls that report the
 * activity by its class name.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer

@NBSInstrumented
class DYJXHomeActivity : QBaseActivity<QActivityPresenter<*>>() {

    companion object LaunchIntentFactory {

        /**
         * Builds an explicit intent with no extras, and onCreate reads none.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DYJXHomeActivity::class.java)
        }
    }

    private val feedbackHelper = FeedbackTimer()

    /**
     * Public passthrough so hosted code can recolor this activity's status bar.
     */
    fun setStatusColor(color: Int) {
        setStatusBarColor(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing begins before super.onCreate, and activityCreateEndIns is called as the last
        // step.
        NBSTraceEngine.startTracing("com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dyjx_home)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(DYJXHomeFragment.newInstance(XuanGuHomeType.DYJX))
        }

        // Unlike the fragment, scheduling runs on every creation, recreations included.
        feedbackHelper.scheduleShow(this, XuanGuHomeType.DYJX)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackHelper.destroy()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        super.onResume()
        // Runs on every resume; whether the timer actually starts is left to FeedbackTimer.
        feedbackHelper.startIfNeeded(XuanGuHomeType.DYJX)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        super.onStop()
        // Paired with startIfNeeded in onResume so the timer does not run while the screen is
        // hidden.
        feedbackHelper.stop()
    }

    override fun useStatusBarColor(): Boolean {
        return true
    }

    override fun isStatusBarDark(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,"com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity")
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

}
