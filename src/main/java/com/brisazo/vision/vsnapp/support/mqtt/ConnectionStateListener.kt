package com.brisazo.vision.vsnapp.support.mqtt

import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener

/**
 * A program's live topic (TopicSubscriber.subscribeProgram): open and close tell that the live
 * started or ended.
 */
open class ConnectionStateListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        when (event) {
            "open" -> onOpen()
            "close" -> onClose()
        }
    }

    open fun onOpen() {}

    open fun onClose() {}
}
