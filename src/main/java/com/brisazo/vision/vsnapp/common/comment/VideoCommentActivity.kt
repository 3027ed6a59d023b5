/*
 * Hosts the video comment screen as a portrait-only activity around a VideoCommentFragment.
 * Callers build the launch intent with createIntent, and onCreate and initFragment read its extras
 * back under the same keys. If the video is missing, the activity closes immediately. The fragment
 * is set up only on a fresh start, not when restoring saved state. Lifecycle and key callbacks
 * report to the NBS instrumentation around their superclass calls, and back first finishes the
 * seamless player view.
 */
package com.brisazo.vision.vsnapp.common.comment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.common.data.FullscreenArgument
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class VideoCommentActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    /**
     * Only initFragment sets this, so it stays null when the activity is recreated from saved
     * state.
     */
    private var commentFragment: VideoCommentFragment? = null

    companion object {
        /**
         * Each value goes under its own key, and initFragment must read the same keys. A null
         * argument comes back as a null extra, so the fragment then receives null.
         */
        fun createIntent(context: Context, video: ShortVideo, fullscreenType: String, argument: FullscreenArgument? = null, commentBoolean: Boolean = false): Intent {
            val intent = Intent(context, VideoCommentActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("KEY_VIDEO", video)
            bundle.putString("key_fullscreen_type", fullscreenType)
            bundle.putParcelable("key_fullscreen_argument", argument)
            bundle.putBoolean("KEY_COMMENT_BOOLEAN", commentBoolean)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_comment)
        // This is skipped on recreation, so fragment setup runs only once per fresh launch.
        if (savedInstanceState == null) {
            val video: ShortVideo? = intent.getParcelableExtra("KEY_VIDEO")
            // The create trace is closed before returning, so the early finish leaves no trace
            // open.
            if (video == null) {
                finish()
                NBSAppInstrumentation.activityCreateEndIns()
                return
            }
            initFragment(video)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initFragment(video: ShortVideo) {
        val fullscreenType = intent.getStringExtra("key_fullscreen_type")
        val argument: FullscreenArgument? = intent.getParcelableExtra("key_fullscreen_argument")
        // This defaults to false if the extra is absent.
        val commentBoolean = intent.getBooleanExtra("KEY_COMMENT_BOOLEAN", false)
        val fm = supportFragmentManager
        commentFragment = VideoCommentFragment.show(fm, video, fullscreenType, argument, commentBoolean)
        addFragment(commentFragment)
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        // Portrait is reapplied on every start, even if the orientation was changed while the
        // activity was stopped.
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun handleBack() {
        val helper = SeamlessViewHelper.getInstance()
        // The seamless player view is finished before the normal back handling closes the screen.
        helper.onFinishSeamlessView(this)
        super.handleBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    protected override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * The stop is reported before the superclass runs, in the same order onStart reports the
     * start.
     */
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
