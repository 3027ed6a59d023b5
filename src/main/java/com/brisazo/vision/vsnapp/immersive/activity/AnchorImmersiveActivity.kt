/*
 * Runs the immersive video pager for one author's videos, and start adds the author's user id to
 * the intent next to the base extras. The id is restored through restoreState and saved under the
 * same key, and the screen closes if it is missing after creation. A single presenter is created
 * lazily and is told to cancel its follow request whenever the visible video changes. The
 * lifecycle overrides wrap each base call in NBS tracing calls.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.AnchorImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class AnchorImmersiveActivity : BaseImmersiveActivity() {
    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, AnchorImmersiveActivity::class.java)
            BaseImmersiveActivity.putIntentExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_user_id", startVideo.author?.userId)
            context.startActivity(intent)
        }
    }

    private var userId: String? = null

    /**
     * A null userId becomes the empty string here, so the presenter never receives null.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun setupPager() = AnchorImmersivePresenter(this, userId ?: "")

    /**
     * Built once, on the first getPresenter call, so userId is read only at that point. The id
     * must be restored before that call, and later changes to userId never reach the presenter.
     */
    private val anchorPresenter by lazy { setupPager() }

    override fun getPresenter(): ActivityPresenter<*> = anchorPresenter

    /**
     * Each change of the visible video calls cancelFollowRequest. The cast succeeds only while
     * getPresenter returns an AnchorImmersivePresenter.
     */
    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as AnchorImmersivePresenter).cancelFollowRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)

        // The create trace is ended on both the early-exit path and the normal path.
        if (userId == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("key_user_id", userId)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        userId = savedInstanceState?.getString("key_user_id")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

}
