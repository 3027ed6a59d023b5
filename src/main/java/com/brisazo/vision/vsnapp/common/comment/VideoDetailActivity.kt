/*
 * Opens a detail screen for one short video, passed in by intent extras that createIntent packs
 * under fixed keys. On a fresh start onCreate reads the video and hands it to showFragment, which
 * rereads the remaining extras and adds a VideoDetailFragment built from them. If the video extra
 * is missing the activity finishes at once. Each lifecycle and key override wraps its super call
 * in NBS instrumentation calls.
 */
package com.brisazo.vision.vsnapp.common.comment

import android.annotation.SuppressLint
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
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.tencent.liteav.demo.play.SeamlessViewHelper
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class VideoDetailActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    companion object {
        /**
         * The defaults here (no params, false, -1, no invite id) match the defaults showFragment
         * uses when reading, so an intent missing these extras behaves like one built with the
         * defaults.
         */
        fun createIntent(context: Context, video: ShortVideo, params: FullScreenParams? = null,
                         isComment: Boolean = false, commentTarget: Int = -1, inviteId: String? = null): Intent {
            return Intent(context, VideoDetailActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putParcelable("KEY_VIDEO", video)
                    putParcelable("key_fullscreen_argument", params)
                    putBoolean("KEY_COMMENT_BOOLEAN", isComment)
                    putInt("key_comment_target", commentTarget)
                    putString("key_invite_id", inviteId)
                })
            }
        }
    }

    /**
     * Set only by showFragment, so it stays null when the activity is recreated from saved state.
     */
    private var fragment: VideoDetailFragment? = null

    /**
     * Called only from onCreate on a fresh start, after the video extra has been checked as
     * non-null.
     */
    private fun showFragment(video: ShortVideo) {
        val params = intent.getParcelableExtra<FullScreenParams>("key_fullscreen_argument")
        val commentBoolean = intent.getBooleanExtra("KEY_COMMENT_BOOLEAN", false)
        val commentTarget = intent.getIntExtra("key_comment_target", -1)
        val inviteId = intent.getStringExtra("key_invite_id")
        fragment = VideoDetailFragment.obtain(supportFragmentManager, video, params, commentBoolean, commentTarget, inviteId)
        // The non-null assertion holds because the field was assigned on the line above.
        addFragment(fragment!!)
    }

    override fun handleBack() {
        // The seamless view is finished before the base back handling runs.
        SeamlessViewHelper.getInstance().onFinishSeamlessView(this@VideoDetailActivity);
        super.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base setup is included in the traced
        // span.
        NBSTraceEngine.startTracing(VideoDetailActivity::class.java.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_comment)
        // The empty let returns Unit, which is non-null, so the run block executes only when
        // savedInstanceState is null; on recreation no new fragment is added here.
        savedInstanceState?.let {} ?: kotlin.run {
            val video = intent.getParcelableExtra<ShortVideo>("KEY_VIDEO")
            if (video == null) {
                // Without a video there is nothing to show, so the screen closes instead of adding
                // a fragment.
                finish()
            } else {
                showFragment(video)
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoDetailActivity::class.java.getName());
        super.onStart()
        // Portrait is requested again on every start, not just on creation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoDetailActivity::class.java.name);
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoDetailActivity::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoDetailActivity::class.java.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoDetailActivity::class.java.getName());
        super.onStop()
    }

}
