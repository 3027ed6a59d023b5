/*
 * Singleton callback that turns OpenInstall wake-up and install data into in-app navigation.
 * Wake-up results enter through onWakeUpFinish and handleWakeUp, and install results through
 * InstallListener. Both reach handleInstallData, which clears key_awake_for_first, parses the data
 * string as a JSON map and routes its openinstallLink through UrlRouter and AppUtil.handleJump.
 * registerInstallCallback asks for install data only while getPreference returns true for that
 * same key. Missing, blank or unparsable data falls back to opening or raising the main screen.
 */
package com.brisazo.vision.vsnapp.openinstall

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.vision.ktx.AppVersionUtils
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.logutil.LogUtil
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.fm.openinstall.model.Error

@NBSInstrumented
object VisionWakeUpAdapter : AppWakeUpAdapter() {

    override fun onWakeUpFinish(wakeUpAd: AppData?, error: Error?) {
        // When OpenInstall reports an error, nothing happens at all, not even the main-screen
        // fallback.
        if (error != null) return
        // logging failures are ignored
        try {
            if (wakeUpAd == null) {
                LogUtil.logWithFlag(
                    "VisionWakeUpAdapter",
                    "===onWakeUpFinish, AppData is null",
                    true
                )
            } else {
                LogUtil.logWithFlag(
                    "VisionWakeUpAdapter",
                    "===onWakeUpFinish, AppData: ${NBSGsonInstrumentation.toJson(Gson(), wakeUpAd)}",
                    true
                )
            }
        } catch (t: Throwable) {
        }
        // A null result, or one that isEmpty(), falls back to just opening the main screen.
        if (wakeUpAd == null || wakeUpAd.isEmpty()) {
            openMainScreen()
            return
        }
        handleWakeUp(wakeUpAd)

    }

    fun registerInstallCallback() {
        val appCtx = VisionApplication.getInstance().applicationContext
        // install parameters are only read until the first wake-up has been handled
        if (!(appCtx.getPreference("key_awake_for_first", true))) return
        OpenInstall.getInstall(InstallListener())

    }

    open fun handleWakeUp(wakeUpAd: AppData) {
        LogUtil.log("VisionWakeUpAdapter", "===onWakeUp===")
        handleInstallData(wakeUpAd)
    }

    /**
     * The "t" timestamp check runs only when needTimeCheck is false, as on the InstallListener
     * path. handleWakeUp uses the default true and skips the check.
     */
    internal fun handleInstallData(wakeUpAd: AppData, needTimeCheck: Boolean = true) {
        try {
            val appCtx = VisionApplication.getInstance().applicationContext
            val sp = appCtx.getSharedPreferences(appCtx.packageName, Context.MODE_PRIVATE)
            val edit = sp.edit()
            // The flag is cleared in the package-named preferences before the payload is
            // validated, so even an empty or malformed payload counts as handled.
            edit.putBoolean("key_awake_for_first", false)
            edit.apply()

            val installParams = wakeUpAd.data
            if (installParams.isNullOrBlank()) {
                openMainScreen()
                return
            }
            // A JSON null literal makes Gson return null, which becomes an empty map, so the link
            // lookup below falls back to the main screen. Malformed JSON throws, and the catch at
            // the end opens the main screen.
            val paramMap: Map<String, Any> = NBSGsonInstrumentation.fromJson(
                Gson(),
                installParams,
                MapTypeToken().type
            ) as Map<String, Any>?
                    ?: mapOf()

            if (!needTimeCheck) {
                // "t" must be a JSON string. A JSON number parses as a Double, fails this cast and
                // leaves 0, which always passes the window check.
                val t = paramMap["t"] as? String
                val tValue = t?.toLongOrNull() ?: 0L
                // An out-of-window timestamp returns without any navigation, unlike every other
                // rejection in this method.
                if (!isWithinValidityWindow(tValue)) return
            }
            val openinstallLink: String = paramMap["openinstallLink"] as? String ?: ""
            if (openinstallLink.isBlank()) {
                openMainScreen()
                return
            }
            val jumpMessage = UrlRouter.getJumpMessage(openinstallLink)
            AppUtil.handleJump(jumpMessage)
        } catch (e: Exception) {
            openMainScreen()
        }
    }

    /**
     * triggerTime is in minutes. It is converted to milliseconds and accepted if it lies within
     * 21600000 ms (six hours) of now, in either direction. Zero or negative input is always
     * accepted. For example, 29000000 minutes gives 1,740,000,000,000 ms, which passes only if the
     * clock is within six hours of that value.
     */
    private fun isWithinValidityWindow(triggerTime: Long): Boolean {
        val t = triggerTime * 60 * 1000
        if (t <= 0) return true
        val currentTime = System.currentTimeMillis()
        return kotlin.math.abs(currentTime - t) <= 21600000
    }


    private fun openMainScreen() {
        try {
            if (!AppUtil.isMainActivityRunning()) {
                VisionApplication.getInstance().applicationContext.startActivity(createMainIntent())
            } else {
                AppVersionUtils.bringAppToFront(VisionApplication.getInstance().applicationContext)
            }
        } catch (t: Throwable) {
            // failures to open the app are ignored
        }
    }

    private fun createMainIntent(): Intent {
        val appCtx = VisionApplication.getInstance().applicationContext
        val packageName = appCtx.packageName
        val launchIntent = appCtx.packageManager.getLaunchIntentForPackage(packageName)!!
        // Unlike the launch intent in OpenInstallMiddleActivity, this one also sets
        // RESET_TASK_IF_NEEDED. A !! throw here is absorbed by the catch in openMainScreen.
        launchIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        return launchIntent
    }

}
