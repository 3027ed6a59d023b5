/*
 * Opens the immersive video screen for a single topic category and gives it a presenter that loads
 * that topic's videos. The companion start function packs the first video, the seamless-play state
 * and the category id into an Intent. The category id is kept in categoryId across restoreState
 * and onSaveInstanceState under the same key, and getPresenter reads it when it builds
 * TopicImmersivePresenter. Playback requests go to that presenter, and the lifecycle and key
 * callbacks wrap the superclass work in NBS monitoring calls.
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
import com.brisazo.vision.vsnapp.immersive.presenter.TopicImmersivePresenter
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class TopicImmersiveActivity : BaseImmersiveActivity() {
    /**
     * Topic category id passed to the presenter; it is 0 when the bundle is null or has no
     * KEY_CATEGORY_ID.
     */
    private var categoryId = 0

    override fun getPresenter(): ActivityPresenter {
        // Each call builds a new presenter from categoryId as it stands then, so if this runs
        // before restoreState the presenter gets 0.
        return setupPager()
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        categoryId = bundle?.getInt(KEY_CATEGORY_ID) ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt(KEY_CATEGORY_ID, categoryId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // base class setup.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    protected fun setupPager(): TopicImmersivePresenter {
        return TopicImmersivePresenter(this, categoryId)
    }

    /**
     * Relies on videoDetailData being the TopicImmersivePresenter built by setupPager, and the
     * cast throws for any other type. The call reloads the topic's video list with video as the
     * target.
     */
    override fun playVideo(video: ShortVideo, noFilterVideo: ShortVideo) {
        (videoDetailData as TopicImmersivePresenter).loadTopicVideos(target = video, needRefreshVideos = true)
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

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    companion object {

        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, categoryId: Int) {
            val intent = Intent(context, TopicImmersiveActivity::class.java)
            // transfer adds the start video and the seamless-play state, and the category id goes
            // in under the key that restoreState and onSaveInstanceState also use.
            intent.transfer(startVideo, seamLessPlay)
            intent.putExtra(KEY_CATEGORY_ID, categoryId)
            context.startActivity(intent)
        }
    }
}
