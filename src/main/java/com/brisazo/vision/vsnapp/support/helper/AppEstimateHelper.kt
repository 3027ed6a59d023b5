/*
 * Decides when to show an app-rating dialog. Each call to checkAndShowEstimate counts one video
 * view, and when the count for the current login state equals the threshold in the configured
 * AppEstimate JSON, the dialog is shown and a preference flag stops it from showing again.
 * Logged-in users and visitors keep separate in-memory counters and separate flags, so each group
 * can see the dialog once. The counters live only in this object and start from zero again after
 * resetCounters or a process restart.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.content.Context
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.AppEstimate
import com.brisazo.vision.ktx.getPref
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.utils.AppConfigPrefs

@NBSInstrumented
object AppEstimateHelper {

    private var visitorVideoCount = 0 //记录游客看视频数量
    private var userVideoCount = 0//记录用户看视频数量

    private fun isLoggedIn(): Boolean {
        return UserHelper.user.isLoginUser()
    }

    /**
     * The flag key follows the login state at the moment of the call, so a visitor who later logs
     * in can still see the dialog as a user.
     */
    private fun markDialogShown() {
        if (isLoggedIn()) {
            val context = VisionApplication.getInstance()
            val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            editor.putBoolean("isUserHaveShowAppEstimateDialog", true)
            editor.apply()
        } else {
            val context = VisionApplication.getInstance()
            val editor = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE).edit()
            editor.putBoolean("isVisitorHaveShowAppEstimateDialog", true)
            editor.apply()
        }
    }

    private fun isDialogShown(): Boolean {
        return if (isLoggedIn()) {
            val isShown = getPref(
                VisionApplication.getInstance(),
                "isUserHaveShowAppEstimateDialog", false
            )
            isShown
        } else {
            val isShown = getPref(
                VisionApplication.getInstance(), "isVisitorHaveShowAppEstimateDialog",
                false
            )
            isShown
        }
    }

    /**
     * Increments before returning, so the first video counts as 1; with a threshold of 3 the
     * dialog fires on the third call.
     */
    private fun nextVideoCount(): Int {
        return if (isLoggedIn()) {
            userVideoCount++
            userVideoCount
        } else {
            visitorVideoCount++
            visitorVideoCount
        }
    }

    fun checkAndShowEstimate() {
        if (isDialogShown()) {
            return
        }
        val json = AppConfigPrefs.appEstimate
        // A blank config means no estimate is configured, and the counters are not advanced.
        if (json.isBlank()) {
            return
        }
        var estimate: AppEstimate? = null
        try {
            estimate = NBSGsonInstrumentation.fromJson(Gson(), json, AppEstimate::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A parse failure leaves estimate null, so nothing is counted or shown.
        estimate?.apply {
            val videoCount = nextVideoCount()
            // The test is equality, so the dialog triggers exactly on that view and later counts
            // past the threshold never match.
            if (videoCount == this.videoCount) {
                // The flag is written before the dialog is shown.
                markDialogShown()
                DialogHelper.showEstimate(this)
            }
        }
    }

    fun resetCounters() {
        visitorVideoCount = 0
        userVideoCount = 0
    }
}
