/*
 * Short-lived entry activity that passes an incoming intent to OpenInstall's wake-up lookup or,
 * before analytics is initialised, just opens or raises the app. When InitHelper reports analytics
 * ready, both onCreate and onNewIntent give the intent to OpenInstall.getWakeUp with
 * VisionWakeUpAdapter as the callback and finish at once, and the adapter then decides where to
 * go. Otherwise launchMainApp starts the launcher activity or brings the running app to the front,
 * and the activity closes itself after a delay. The remaining overrides only wrap lifecycle calls
 * with NBS instrumentation hooks.
 */
package com.brisazo.vision.vsnapp.openinstall

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.vision.ktx.AppVersionUtils
import com.brisazo.vision.vsnapp.InitHelper
import com.brisazo.vision.vsnapp.SplashActivity
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import com.fm.openinstall.OpenInstall

@NBSInstrumented
class OpenInstallMiddleActivity : AppCompatActivity() {

    private val TAG: String = "OpenInstallMiddleActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
                                NBSTraceEngine.startTracing(OpenInstallMiddleActivity::class.java.getName());
                                                                                                    super.onCreate(savedInstanceState)
        LogUtil.log(TAG, "===onCreate")
        if (InitHelper.isAnalyticsInited()) {
            // The adapter object itself is passed as the callback, so wake-up results arrive in
            // VisionWakeUpAdapter.onWakeUpFinish.
            OpenInstall.getWakeUp(intent, VisionWakeUpAdapter)
            finish()
        } else {
            launchMainApp()
            // Finishing is posted rather than immediate. The delay is 1000 ms when
            // AppUtil.isFirstLaunchPrivacy() is true and 3000 ms otherwise.
            Handler(Looper.getMainLooper()).postDelayed({

                finish()
            }, if (AppUtil.isFirstLaunchPrivacy()) 1000L else 3000L)
        }
NBSAppInstrumentation.activityCreateEndIns();    }

    /**
     * Handles an intent delivered to an existing instance with the same branching as onCreate, so
     * a repeated link that arrives while the activity is alive still reaches OpenInstall or the
     * main app.
     */
    override fun onNewIntent(intent: Intent?) {
                                super.onNewIntent(intent)
        LogUtil.log(TAG, "===onNewIntent")
        if (InitHelper.isAnalyticsInited()) {
            OpenInstall.getWakeUp(intent, VisionWakeUpAdapter)
            finish()
        } else {
            launchMainApp()
            Handler(Looper.getMainLooper()).postDelayed({

                finish()
            }, if (AppUtil.isFirstLaunchPrivacy()) 1000L else 3000L)

        }

    }

    /**
     * Starts the launcher activity only when AppUtil reports that the main activity is not
     * running, and otherwise brings the existing task forward. Any failure, including the !! throw
     * in createLaunchIntent when the package has no launch intent, is printed and swallowed, so
     * onCreate still schedules finish.
     */
    private fun launchMainApp() {
        try {
            if (!AppUtil.isMainActivityRunning()) {
                VisionApplication.getInstance().applicationContext.startActivity(createLaunchIntent())
            } else {
                AppVersionUtils.bringAppToFront(VisionApplication.getInstance().applicationContext)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    private fun createLaunchIntent(): Intent {
        val appCtx = VisionApplication.getInstance().applicationContext
        val packageName = appCtx.packageName
        val launchIntent = appCtx.packageManager.getLaunchIntentForPackage(packageName)!!
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity. Assigning flags replaces any flags the package manager put on the launch
        // intent.
        launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return launchIntent
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
NBSActionInstrumentation.onKeyDownAction(keyCode,OpenInstallMiddleActivity::class.java.getName());        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
    	NBSAppInstrumentation.activityRestartBeginIns(OpenInstallMiddleActivity::class.java.getName());                        super.onRestart()
NBSAppInstrumentation.activityRestartEndIns();    }

    public override fun onResume() {
    	NBSAppInstrumentation.activityResumeBeginIns(OpenInstallMiddleActivity::class.java.getName());                        super.onResume()
NBSAppInstrumentation.activityResumeEndIns();    }

    public override fun onStart() {
NBSApplicationStateMonitor.getInstance().activityStarted(OpenInstallMiddleActivity::class.java.getName());            super.onStart()
                                        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
NBSApplicationStateMonitor.getInstance().activityStopped(OpenInstallMiddleActivity::class.java.getName());            super.onStop()
                    }

}
