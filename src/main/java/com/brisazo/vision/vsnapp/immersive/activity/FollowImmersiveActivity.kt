/*
 * Runs the immersive video pager with a FollowImmersivePresenter, using only the base intent
 * extras and keeping no state of its own. The presenter is asked to cancel its follow request
 * whenever the visible video changes. Each lifecycle override wraps the base call in NBS tracing
 * calls, with begin calls before super and end calls after it, while onStop reports the stop
 * first.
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
import com.brisazo.vision.vsnapp.immersive.presenter.FollowImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class FollowImmersiveActivity : BaseImmersiveActivity() {
    /**
     * Builds a new presenter on each call, whereas the anchor screen caches its presenter lazily.
     */
    protected fun setupPager() = FollowImmersivePresenter(this)

    override fun getPresenter(): ActivityPresenter<*> = setupPager()

    /**
     * The cast holds only while getPresenter returns a FollowImmersivePresenter.
     */
    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as FollowImmersivePresenter).cancelFollowRequest()
    }

    /**
     * There is no id to check here, so creation never closes the screen early. Tracing starts
     * before super and ends after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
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

    companion object {
        /**
         * Sends only the start video and the seamless-play setting, with no extra key.
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, FollowImmersiveActivity::class.java)
            BaseImmersiveActivity.putIntentExtras(intent, startVideo, seamLessPlay)
            context.startActivity(intent)
        }
    }
}
