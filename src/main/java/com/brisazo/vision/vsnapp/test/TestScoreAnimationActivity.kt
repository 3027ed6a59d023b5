/*
 * Test screen that plays a score animation toward one of two anchor icons and then shows a share
 * bubble with the score. The animator and the bubble sit in ViewStubs; each is inflated on first
 * use and then kept in a nullable field for reuse. Each start method points the animator at its
 * anchor and gives it a fixed MqttScorePush. The animator's end callback hands that data to
 * showShareBubble, which inflates the bubble if needed and shows the score.
 */
package com.brisazo.vision.vsnapp.test

import android.animation.Animator
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.MqttScorePush
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.support.widget.AnimationCallback
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class TestScoreAnimationActivity : VisionBaseActivity<ActivityPresenter<*>>() {
    /**
     * Stays null until the first start call. A ViewStub is replaced by its layout once inflated,
     * so it cannot be inflated again, and later calls must reuse this reference.
     */
    private var animatorView: ScoreAnimatorView? = null
    private var shareBubbleView: ShareBubbleAnimatorView? = null
    /**
     * The same instance is passed on every start, so each run animates identical data.
     */
    private val scorePush = MqttScorePush(
        "demo_100001",
        30,
        10,
        30,
        "WATCH_CONTENT"
    )

    private fun setupAnimatorView(anchor: View) {
        // Only the first call inflates the stub and registers the end listener. Later calls just
        // move the end view, so the listener is never set twice.
        if (animatorView == null) {
            animatorView =
                findViewById<ViewStub>(R.id.score_animator_view).inflate() as ScoreAnimatorView
            animatorView?.setEndView(anchor)
            animatorView?.setListener(object : AnimationCallback {
                override fun onAnimationEnd(animation: Animator?, data: MqttScorePush?) {
                    showShareBubble(data)
                }
            })
        } else {
            animatorView?.setEndView(anchor)
        }
    }

    private fun inflateShareBubble() {
        if (shareBubbleView != null) return
        shareBubbleView =
            findViewById<ViewStub>(R.id.tv_share_score_tips).inflate() as ShareBubbleAnimatorView
    }

    private fun showShareBubble(data: MqttScorePush?) {
        // A null payload from the callback shows nothing and leaves the bubble uninflated.
        if (data != null) {
            inflateShareBubble()
            shareBubbleView?.showScore(data)
        }
    }

    fun onBackClicked(view: View) {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_score_animation)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun startAnimation(view: View) {
        val anchor = findViewById<IconFontView>(R.id.icon_share)
        setupAnimatorView(anchor)
        // By this point animatorView is non-null: the cast in setupAnimatorView would throw rather
        // than store null, so this safe call always reaches the animator.
        animatorView?.setScorePush(scorePush)
    }

    fun startDownAnimation(view: View) {
        // Follows the same flow as startAnimation but uses the forward icon as the anchor, so the
        // animation ends at a different view.
        val anchor = findViewById<IconFontView>(R.id.video_detail_icon_foward)
        setupAnimatorView(anchor)
        animatorView?.setScorePush(scorePush)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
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
}
