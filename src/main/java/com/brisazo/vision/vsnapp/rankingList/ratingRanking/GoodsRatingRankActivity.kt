/*
 * Hosts the goods rating ranking screen. It inflates its layout and, on first creation, adds a
 * GoodsRatingRankFragment. Callers start it with the intent built by createIntent. The lifecycle
 * and key overrides wrap each super call in NBS instrumentation calls. These report the class name
 * at the start point and mark the end after super returns.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class GoodsRatingRankActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns after the
        // fragment is added, so the traced span covers the whole creation.
        NBSTraceEngine.startTracing(GoodsRatingRankActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_rating_rank)
        // When state is restored, the fragment manager recreates the fragment itself, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            GoodsRatingRankFragment.create()
                .also {
                    addFragment(it)
                }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,GoodsRatingRankActivity::class.java.name);
        return super.onKeyDown(keyCode, event);
    }

    companion object {

        /**
         * Builds an explicit intent only; the caller is responsible for starting it.
         */
        fun createIntent(activity: Context): Intent = Intent(activity, GoodsRatingRankActivity::class.java)

    }

    /**
     * Restart, resume and start each pair a begin report before super with an end mark after it.
     */
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GoodsRatingRankActivity::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GoodsRatingRankActivity::class.java.name);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GoodsRatingRankActivity::class.java.name);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The stop is reported before super.onStop, and no end mark follows.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GoodsRatingRankActivity::class.java.name);
        super.onStop();
    }

}
