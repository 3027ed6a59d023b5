/*
 * Exposes app configuration values as read-only properties and stores a fetched AppConfig under
 * the same keys the getters read. Each getter does a fresh preference lookup on every access, so
 * this object keeps no copy of its own, and values written by saveConfig appear on the next read.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.brisazo.data.AppConfig
import com.brisazo.vision.ktx.getPreference
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

object AppConfigPrefs {

    /**
     * Returns -1 when no project id has been stored yet.
     */
    val gmsProjectId: Int
        get() = VisionApplication.getInstance().getPreference("gmsProjectId", -1)

    val doTheSameUrl: String
        get() = VisionApplication.getInstance().getPreference("doTheSameUrl", "")

    val appEstimate: String
        get() = VisionApplication.getInstance().getPreference("app_estimate", "")

    val noticePopup: String
        get() = VisionApplication.getInstance().getPreference("noticePopup", "")

    /**
     * Falls back to the bundled circle_rule_msg string resource, while the other string values
     * default to empty.
     */
    val circleRuleMsg: String
        get() = VisionApplication.getInstance().getPreference(
            "circle_rule_msg",
            VisionApplication.getInstance().getString(R.string.circle_rule_msg)
        )

    val tradeJumpUrl: String
        get() = VisionApplication.getInstance().getPreference("trade_jump_url", "")

    val gStockOpenAccountJumpUrl: String?
        get() = VisionApplication.getInstance().getPreference(
            "gStockOpenAccountJumpUrl",
            ""
        )

    val auOpenAccountJumpUrl: String?
        get() = VisionApplication.getInstance().getPreference(
            "auOpenAccountJumpUrl",
            ""
        )

    /**
     * Writes all eight values through one editor and commits them with apply(), which writes to
     * disk asynchronously. The circle_rule_msg key takes its value from circleProtocolContent.
     */
    fun saveConfig(appConfig: AppConfig) {
        val ctx = VisionApplication.getInstance()
        val prefs = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        prefs.edit().apply {
            putInt("gmsProjectId", appConfig.gmsProjectId)
            putString("doTheSameUrl", appConfig.doTheSameUrl)
            putString("app_estimate", appConfig.appEstimate)
            putString("noticePopup", appConfig.noticePopup)
            putString("circle_rule_msg", appConfig.circleProtocolContent)
            putString("trade_jump_url", appConfig.tradeJumpUrl)
            putString("gStockOpenAccountJumpUrl", appConfig.gStockOpenAccountJumpUrl)
            putString("auOpenAccountJumpUrl", appConfig.auOpenAccountJumpUrl)
        }.apply()
    }


}
