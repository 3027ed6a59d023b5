/*
 * Acts as a pass-through for URI scheme launches, and onCreate picks one of two paths from
 * SplashActivity.protocolAgreed. When the flag is true, the activity just closes itself one second
 * later. When it is false, the activity starts the app's launcher intent in a new task, tagged
 * with a navigation extra, and finishes at once. onNewIntent keeps the newest intent, and the
 * remaining callbacks only wrap the base calls in networkbench agent tracking.
 */
package com.brisazo.vision.vsnapp.deeplink

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.vsnapp.SplashActivity

/**
 * 处理UriScheme跳转的过度Activity
 */

@NBSInstrumented
class UriSchemeProcessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UriSchemeProcessActivity::class.java.name)

        super.onCreate(savedInstanceState)
        // protocolAgreed is read once per creation, so changing it later neither reschedules the
        // finish nor relaunches the app.
        if (SplashActivity.protocolAgreed) {//已同意用户协议时延迟退出此Activity
            Handler().postDelayed({
                finish()
            }, 1000)
        }else{//否则在此Activity先启动APP，在退出自己
            startActivity(createLaunchIntent())
            finish()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 接收后台保存的 Activity,如果不重写，Intent 不会更新成最新的 Intent
        setIntent(intent)
    }

    /**
     * 构建启动ActivityIntent
     */
    private fun createLaunchIntent(): Intent {
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and the
        // !! then throws a NullPointerException. NEW_TASK together with RESET_TASK_IF_NEEDED opens
        // the launcher activity in its own task, and the boolean extra KEY_LINKME_NAVIGATION is
        // set to true for the activity that receives it.
        return packageManager.getLaunchIntentForPackage(packageName)!!.apply {
            flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            putExtra("KEY_LINKME_NAVIGATION", true)
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UriSchemeProcessActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,UriSchemeProcessActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UriSchemeProcessActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UriSchemeProcessActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UriSchemeProcessActivity::class.java.name)
        super.onStop()
    }

}
