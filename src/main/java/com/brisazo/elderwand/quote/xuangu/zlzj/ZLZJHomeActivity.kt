/*
 * Hosts ZLZJHomeFragment on a screen with a transparent, dark-style status bar, choosing the
 * fragment's ranking type from the "ranking_type" extra that createIntent writes. A FeedbackTimer
 * for the ZLZJ home type is scheduled in onCreate, started on each resume, stopped on pause and
 * destroyed with the activity. NBS instrumentation calls wrap the lifecycle and key callbacks,
 * recording their begin and end around the super calls.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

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
class ZLZJHomeActivity : QBaseActivity<QActivityPresenter<*>>() {
    companion object {
        fun createIntent(context: Context, rankingType: Int): Intent = Intent(
            context,
            ZLZJHomeActivity::class.java
        ).apply {
            putExtra(
                "ranking_type", rankingType
            )
        }
    }

    private var feedbackHelper = FeedbackTimer()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the whole creation, including fragment setup,
        // falls inside it. activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(this::class.java.name);
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_zlzj_home)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            // A missing extra reads as 1. If fromCode returns null for the code, REAL_RANKING is
            // used.
            addFragment(
                ZLZJHomeFragment.createInstance(
                    fromCode(
                        intent.getIntExtra(
                            "ranking_type", 1
                        )
                    ) ?: RankingType.REAL_RANKING
                )
            )
        }
        feedbackHelper.scheduleShow(this, XuanGuHomeType.ZLZJ)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Public entry to the base class's setStatusBarColor, replacing the transparent color set in
     * onCreate.
     */
    fun setStatusBar(statusBarStyleColor: Int) {
        setStatusBarColor(statusBarStyleColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with startIfNeeded in onResume, so the timer is told to stop each time the screen
        // leaves the foreground.
        feedbackHelper.stop()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
        super.onResume()
        feedbackHelper.startIfNeeded(XuanGuHomeType.ZLZJ)
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun useStatusBarColor(): Boolean {
        return true
    }

    override fun isStatusBarDark(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name);
        return super.onKeyDown(keyCode, event)
    }


    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name);
        super.onStop()
    }
}
