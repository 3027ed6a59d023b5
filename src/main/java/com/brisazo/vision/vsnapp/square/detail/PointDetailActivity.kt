/*
 * Hosts the detail screen for a point whose id comes from an intent extra, and hands that id, a
 * scroll-to-comment flag and optional tracking parameters to PointDetailFragment. Callers build
 * the intent with createIntent, whose keys are the ones onCreate reads back. Each lifecycle
 * override wraps its super call in NetworkBench instrumentation calls, and onCreate calls
 * activityCreateEndIns on both of its exit paths.
 */
package com.brisazo.vision.vsnapp.square.detail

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
class PointDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(PointDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_detail)

        val pid = intent.getStringExtra(PointDetailLauncher.pointIdExtraKey)
        // A null, empty or blank id closes the screen at once, and the end-of-create
        // instrumentation call still runs before returning.
        if (pid.isNullOrBlank()) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // The fragment is added only on a fresh start, so a recreated activity does not stack a
        // second fragment on the one the framework restores from saved state.
        if (savedInstanceState == null) {
            addFragment(
                PointDetailFragment.newInstance(
                    pid,
                    scrollToComment = intent.getBooleanExtra(
                        PointDetailLauncher.scrollToCommentExtraKey,
                        false
                    ),
                    sensorParams = intent.getSerializableExtra("sensor_param") as HashMap<String, String>?
                )
            )
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object PointDetailLauncher {
        private const val pointIdExtraKey = "point_id"
        private const val scrollToCommentExtraKey = "scroll_to_comment"

        /**
         * scrollToComment defaults to true here, while onCreate falls back to false only when the
         * extra is absent, which never happens for an intent built here.
         */
        fun createIntent(
            context: Context,
            id: String,
            scrollToComment: Boolean = true,
            map: HashMap<String, String>? = null
        ): Intent {
            return Intent(context, PointDetailActivity::class.java).apply {
                putExtra(pointIdExtraKey, id)
                putExtra(scrollToCommentExtraKey, scrollToComment)
                // A null map is stored as a null extra, which the cast in onCreate reads back as
                // null; the "sensor_param" literal must match the key read there.
                putExtra("sensor_param", map)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            PointDetailActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PointDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PointDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
            PointDetailActivity::class.java.name
        )
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
            PointDetailActivity::class.java.name
        )
        super.onStop()
    }
}
