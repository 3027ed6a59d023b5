/*
 * Hosts one detail fragment for a column id carried in the launching intent. createIntent stores
 * the id under the key that onCreate reads back. When the id is missing or blank, the screen shows
 * an error toast and closes instead of adding the fragment. The lifecycle overrides add tracing
 * calls around their super calls and leave the real behavior to the base class.
 */
package com.brisazo.vision.vsnapp.live.anchor.column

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
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class LiveColumnDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object Navigator {
        /**
         * A mutable var that both createIntent (through extraKey) and onCreate use, so writer and
         * reader agree only while it keeps one value.
         */
        private var idKey = "key_id"

        /**
         * The intent is only built here; the caller must start it.
         */
        fun createIntent(activity: Context, id: String): Intent {
            val intent = Intent(activity, LiveColumnDetailActivity::class.java)
            intent.putExtra(extraKey, id)
            return intent
        }

        /**
         * Computed getter, so each read returns the current idKey rather than a copy taken at
         * init.
         */
        val extraKey get() = idKey
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(LiveColumnDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_column_detail)
        val id = intent.getStringExtra(idKey)
        // isNullOrBlank also rejects whitespace-only ids such as "  ", not just null or "".
        if (id.isNullOrBlank()) {
            showErrorToast("id不存在")
            finish()
            // The create trace is closed on the early-exit path too, so both paths end it exactly
            // once.
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // The fragment gets the id through its own arguments, so it never reads this intent.
        replaceFragment(LiveColumnDetailFragment.newInstance(id), false)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Opts into the base class's slide-back behavior for this screen.
     */
    override fun supportSlideBack(): Boolean {
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveColumnDetailActivity::class.java.name)
        return super.onKeyDown(keyCode, event);
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveColumnDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveColumnDetailActivity::class.java.name)
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                LiveColumnDetailActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                LiveColumnDetailActivity::class.java.name)
        super.onStop()
    }
}
