/*
 * Turns a JSON message from a web page into an action type plus an optional payload. parse reads
 * the integer actionType and keeps data as either an array or an object, and it logs malformed
 * JSON instead of throwing.
 */
package com.brisazo.vision.vsnapp.support.webview.handler.action

import com.belromex.logutil.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActionInfo {
    //与h5交互事件类型
    var actionType: ActionType = ActionType.None
    /**
     * At most one of dataObject and dataArray is set, and both stay null when data is absent.
     */
    var dataObject: JSONObject? = null
    var dataArray: JSONArray? = null

    companion object{
        private val TAG = "ActionInfo"

        fun parse(json: String) : ActionInfo {
            val actionInfo = ActionInfo()
            try {
                val data = JSONObject(json)
                // A missing or non-numeric actionType throws here, so the result keeps None and
                // carries no payload.
                actionInfo.actionType = ActionType.fromCode(data.getInt("actionType"))
                if (data.has("data")) {
                    //在网页端决定data的类型
                    when (val jObj = data["data"]) {
                        is JSONArray -> {
                            actionInfo.dataArray = jObj
                        }
                        else -> {
                            // Any non-array value other than an object, such as a string or
                            // number, leaves dataObject null.
                            actionInfo.dataObject = jObj as? JSONObject
                        }
                    }
                }
            } catch (e: JSONException) {
                LogUtil.log(TAG, e.message)
            }
            return actionInfo
        }
    }
}
