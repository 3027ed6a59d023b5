/*
 * Plays one author's videos fullscreen on top of BaseFullscreenVideoActivity, with an
 * AnchorImmersivePresenter keyed by that author's user id. The launcher takes the id from the
 * start video's author and writes it under "key_user_id", the key that onSaveInstanceState also
 * writes and readSavedState reads. onCreate finishes the activity when no id was recovered.
 * Switching videos only cancels the presenter's follow request.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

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
class AnchorFullscreenVideoActivity : BaseFullscreenVideoActivity() {

    /**
     * Null until readSavedState finds the key; setupClickListeners dereferences it with !!, so the
     * presenter needs it set first.
     */
    private var userId:String?=null

    /**
     * The presenter is built by setupClickListeners, which registers no listeners.
     */
    override fun createActivityPresenter(): ActivityPresenter<*> {
        return setupClickListeners()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle?) {
        super.onSaveInstanceState(savedInstanceState)
        // Nothing is saved when the bundle is null.
        savedInstanceState?.apply {
            putString("key_user_id", userId)
        }
    }

    override fun setupClickListeners(): AnchorImmersivePresenter {
        return AnchorImmersivePresenter(this, userId!!)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        userId = savedInstanceState?.getString("key_user_id")

    }
    /**
     * startVideo and noFilterVideo are not read; a switch only cancels the pending follow request.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {

        (presenter as AnchorImmersivePresenter).cancelFollowRequest()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)

        // Checked after super.onCreate, where the base reads saved state; the end marker runs on
        // both paths so the create trace is always closed.
        if (userId == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()

            return
        }
        NBSAppInstrumentation.activityCreateEndIns()

    }
    companion object Launcher {
      fun start(context: Context,
                  startVideo: ShortVideo,
                  seamLessPlay: SeamLessPlay) {
            val intent = Intent(context, AnchorFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            // A missing author or user id stores a null extra under the key.
            intent.putExtra("key_user_id",startVideo.author?.userId)
            context.startActivity(intent)

        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart, resume and start bracket their super calls with begin and end instrumentation;
     * onStop only reports before super.
     */
    override
    fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override
    fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override
    fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override
    fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
