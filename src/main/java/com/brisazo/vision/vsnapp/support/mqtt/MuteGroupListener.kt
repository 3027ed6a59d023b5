/*
 * Handles only mute and unmute, both through the same hook. Null data skips the hook, and a parse
 * failure is logged.
 */
package com.brisazo.vision.vsnapp.support.mqtt

import com.google.gson.Gson
import com.brisazo.data.MuteGroupChat
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener

/**
 * A group chat's topic (TopicSubscriber.subscribeGroupChat): mute and unmute carry whom they apply
 * to.
 */
open class MuteGroupListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        if (event != "mute" && event != "unmute") return
        try {
            // The hook does not say whether the event was mute or unmute. Only the parsed payload
            // is passed.
            data?.let { onMuteGroupChat(Gson().fromJson(it.toString(), MuteGroupChat::class.java)) }
        } catch (e: Exception) {
            LogUtil.logError(e.message, e)
        }
    }

    open fun onMuteGroupChat(data: MuteGroupChat) {}
}
