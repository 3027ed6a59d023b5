/*
 * Opens a page described by a JSON message. It reads the "schema" field, asks UrlRouter for a
 * JumpMessage, then builds an Intent carrying it, lets the caller add extras, and launches the
 * intents VisionNavigator builds from it.
 */
package com.brisazo.vision.vsnapp.support.webview.jump

import android.content.Context
import android.content.Intent
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.UrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.belromex.logutil.LogUtil
import com.belromex.notification.util.launchIntents
import com.belromex.updateapp.UpdateManager
import org.json.JSONObject

object WebNavigator {
    private val TAG = "Navigator"

    /**
     * JSONObject throws JSONException on text that isn't valid JSON, and the exception leaves
     * navigate.
     */
    private fun parseSchema(json: String) = JSONObject(json).optString("schema")

    fun navigate(json: String, context: Context, extraParams: (intent: Intent, jumpMsg: JumpMessage) -> Unit) {
        LogUtil.log(TAG, "json: $json")
        // A null JumpMessage makes navigate do nothing.
        UrlRouter.getJumpMessage(parseSchema(json))?.let {
            // An unknown page type also starts an update status query, but navigation still goes
            // on.
            if (it.type == PageType.UN_KNOW) {
                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
            }
            val intent = Intent().apply {
                putExtra("JumpMessage", it)
                // This runs after the JumpMessage extra is set, so the caller can read or replace
                // it.
                extraParams(this, it)
            }
            launchIntents(context, *VisionNavigator.instance.buildIntents(context, intent))
        }
    }
}
