/*
 * Handles only chat_session_update and ignores every other event. Both arrays are parsed with
 * Gson, and any exception, including one from the hook, is logged.
 */
package com.brisazo.vision.vsnapp.support.mqtt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.user.ChatSession
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener
import org.json.JSONObject

/**
 * The user's chat-session topic (TopicSubscriber.subscribeChat): a chat_session_update carries
 * the ids of sessions deleted and the sessions changed.
 */
open class ChatMessageListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        if (event != "chat_session_update") return
        try {
            // A payload that is not a JSONObject ends here, and no hook is called.
            val json = data as? JSONObject ?: return
            // A missing array gives null, not an empty list, and the hook is still called with
            // both values.
            val deleted: List<String>? = json.optJSONArray("deletedSessionIds")?.let {
                Gson().fromJson(it.toString(), object : TypeToken<List<String>>() {}.type)
            }
            val sessions: List<ChatSession>? = json.optJSONArray("sessions")?.let {
                Gson().fromJson(it.toString(), object : TypeToken<List<ChatSession>>() {}.type)
            }
            onChatSessionUpdate(deleted, sessions)
        } catch (e: Exception) {
            LogUtil.logError(e.message, e)
        }
    }

    open fun onChatSessionUpdate(deletedSessionIds: List<String>?, sessions: List<ChatSession>?) {}
}
