/*
 * Hosts the square topic detail screen and passes the topic id, title and an optional target id
 * from the intent into SquareTopicDetailFragment. It starts with a transparent status bar that
 * content is laid out beneath, and setLightStatusBar can switch to a white bar with dark icons and
 * back again. The launcher's extra keys are private and exposed through read-only getters, which
 * createIntent uses to write the extras that onCreate reads. Lifecycle overrides wrap their super
 * calls in NetworkBench instrumentation.
 */
package com.brisazo.vision.vsnapp.square.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * 广场话题详情页面
 */
@NBSInstrumented
class SquareTopicDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SquareTopicDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_square_topic_detail)
        // Missing extras fall back to id 0, an empty title and target id -1; the last of these
        // matches createIntent's default.
        val id = intent.getIntExtra(keyId, 0)
        val title = intent.getStringExtra(KEY_TITLE).orEmpty()
        val targetId = intent.getIntExtra(keyTargetId, -1)
        setLightStatusBar(false)
        // This runs on every create, including recreation from saved state.
        replaceFragment(SquareTopicDetailFragment.newInstance(id, title, targetId), false)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun setLightStatusBar(light: Boolean) {
        // Light mode uses a white bar with the light-status-bar flag so system icons draw dark,
        // and dark mode uses a transparent bar with a stable layout. Both modes keep
        // LAYOUT_FULLSCREEN, so content extends under the status bar either way, and each call
        // overwrites all earlier system UI flags.
        if (light) {
            setStatusBarColor(ContextCompat.getColor(this, R.color.white))
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun useStatusBarColor(): Boolean = true

    override fun isStatusBarDark(): Boolean = true

    companion object SquareTopicDetailLauncher {

        private var keyId = "key_id"
        private var KEY_TITLE = "key_title"
        private var keyTargetId = "key_target_id"

        fun createIntent(
            activity: Context,
            id: Int,
            title: String,
            targetId: Int = -1
        ): Intent {
            return Intent(activity, SquareTopicDetailActivity::class.java)
                .apply {
                    putExtra(idExtraKey, id)
                    putExtra(titleExtraKey, title)
                    putExtra(targetIdExtraKey, targetId)
                }
        }

        /**
         * Read-only views of the private key variables, so createIntent and onCreate use the same
         * strings.
         */
        val targetIdExtraKey: String
            get() = keyTargetId
        val titleExtraKey: String
            get() = KEY_TITLE
        val idExtraKey: String
            get() = keyId
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            SquareTopicDetailActivity::class.java.name
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SquareTopicDetailActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SquareTopicDetailActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
            SquareTopicDetailActivity::class.java.name
        )
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
            SquareTopicDetailActivity::class.java.name
        )
        super.onStop()
    }


}
