package com.brisazo.vision.vsnapp.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.LoginFinishedLiveData
import com.brisazo.vision.vsnapp.LoginFinishedObserver
import com.brisazo.vision.vsnapp.NullableBooleanWrapper
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

@NBSInstrumented
class FeedbackActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FeedbackActivity::class.java.name)
        super.onCreate(savedInstanceState)
        // Only the logged-out branch waits; the logged-in branch below redirects and finishes
        // within onCreate.
        if (!UserHelper.isLoginUser2()) {
            LoginDialogFragment.showLoginFragment(supportFragmentManager)

            // The observer is registered with this activity as lifecycle owner, so the redirect
            // runs later, when login completes or is dismissed.
            LoginFinishedLiveData.getInstance().observe(this, object : LoginFinishedObserver() {
                override fun onLoginFinished(loginMessage: NullableBooleanWrapper) {
                    // The login state is checked again because the callback also fires when login
                    // did not succeed; in that case nothing opens and the activity just finishes.
                    if (UserHelper.isLoginUser2()) {
                        val feedbackJumpUrl = OnlineConfigFlags.getFeedbackJumpUrl(this@FeedbackActivity)
                        val context: Context = this@FeedbackActivity
                        when {
                            feedbackJumpUrl.startsWith("brisazo://") -> {
                                val message = BrisazoUrlRouter.getJumpMessage(feedbackJumpUrl)
                                // A null jump message from the router skips launching entirely.
                                message?.let {
                                    // An unrecognised page type still launches its intents, but an
                                    // update status query is started first.
                                    if (it.type == PageType.UN_KNOW) {
                                        UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                                    }
                                    // The bare intent only carries the parsed message under
                                    // "JumpMessage"; the navigator derives the real target intents
                                    // from it.
                                    val intent = Intent().apply {
                                        putExtra("JumpMessage", it)
                                    }
                                    NotificationCenter.LaunchDispatcher.launchIntents(context, VisionNavigator.instance.buildIntents(context, intent))
                                }
                            }
                            feedbackJumpUrl.startsWith("http://") || feedbackJumpUrl.startsWith("https://") -> {
                                context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                                    // Built with H5 title display enabled, so the web page title
                                    // can be shown.
                                    val data = WebViewData.Builder(feedbackJumpUrl).canShowH5Title(true).build()
                                    putExtra(WebViewActivity.webDataKey, data)
                                })
                            }
                        }
                    }
                    // Runs whether or not login succeeded, so this screen never remains after the
                    // login flow ends.
                    finish()
                }
            })
        } else {
            // Same routing as the observer above, using this activity directly as the context.
            val feedbackJumpUrl = OnlineConfigFlags.getFeedbackJumpUrl(this)
            when {
                feedbackJumpUrl.startsWith("brisazo://") -> {
                    val message = BrisazoUrlRouter.getJumpMessage(feedbackJumpUrl)
                    message?.let {
                        if (it.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                        }
                        val intent = Intent().apply {
                            putExtra("JumpMessage", it)
                        }

                        NotificationCenter.LaunchDispatcher.launchIntents(this, VisionNavigator.instance.buildIntents(this, intent))
                    }
                }
                feedbackJumpUrl.startsWith("http://") || feedbackJumpUrl.startsWith("https://") -> {
                    startActivity(Intent(this, WebViewActivity::class.java).apply {
                        val data = WebViewData.Builder(feedbackJumpUrl).canShowH5Title(true).build()
                        putExtra(WebViewActivity.webDataKey, data)
                    })
                }
            }
            // Closes immediately after dispatching.
            finish()
        }
        // Ends the tracing opened by startTracing; in the logged-out branch this runs before the
        // login callback arrives.
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Records the key press, then returns the superclass result unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FeedbackActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Begin and end hooks bracket the superclass call so the restart is timed.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FeedbackActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * Begin and end hooks bracket the superclass call so the resume is timed.
     */
    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FeedbackActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * The state monitor is told before the superclass start runs, and the end hook after it.
     */
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FeedbackActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported to the state monitor before the superclass handles it.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FeedbackActivity::class.java.name)
        super.onStop()
    }
}
