/*
 * Receives a push-click intent, turns its "scheme" extra into a jump message through UrlRouter,
 * marks the message as coming from a push while the app was not in the foreground, passes it to
 * AppUtil.handleJump and reports the click to EventTracker. The activity finishes itself at the
 * end of onCreate whatever the intent holds. The other lifecycle overrides only wrap the framework
 * calls with NBS begin/end instrumentation.
 */
package com.brisazo.vision.vsnapp.support.getui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.belromex.appframework.BaseActivity
import com.belromex.logutil.LogUtil
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * 推送点击的中转页，把 scheme 交给跳转处理后立即关闭
 *
 */
@NBSInstrumented
class CSPushActivity : BaseActivity<ActivityPresenter<*>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.getName())
        LogUtil.info("CSPushActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // Runs only on a fresh creation; when the activity is recreated from saved state, the jump
        // and the click event are not repeated and it just finishes.
        if (savedInstanceState == null) {
            val intent = intent
            val eventType = intent.getStringExtra("eventType")
            val scheme = intent.getStringExtra("scheme")
            scheme?.let{
                val jumpMessage = UrlRouter.getJumpMessage(it)
                // Each put goes through ?., so a null jump message or one without a param map is
                // skipped; all flags are stored as strings.
                jumpMessage?.param?.put("isPush", "true")
                jumpMessage?.param?.put("isAppOnForeground", "false")
                jumpMessage?.param?.put("key_channel_message", "true")

                // When the app has not started yet, protocolAgreed is set to true before the jump
                // is handled.
                if (!SplashActivity.isAppStarted()) SplashActivity.protocolAgreed = true

                AppUtil.handleJump(jumpMessage)
                // The event type is added after handleJump has been called, so it reaches the
                // params passed to trackPushClick; a missing eventType extra leaves the key
                // absent.
                if (eventType != null && jumpMessage != null) {
                    jumpMessage.param?.put("key_event_type", eventType)
                }
                EventTracker.trackPushClick(jumpMessage)
            }
            LogUtil.info("CSPushActivity", "scheme: $scheme")
        }
        // Reached on every path, including a null scheme.
        finish()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.info("CSPushActivity", "onNewIntent")

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this@CSPushActivity.javaClass.name)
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
