package com.brisazo.vision.vsnapp.support.mqtt

import com.belromex.mqttprovider.LiveMessageListener as MqttMessageListener
import org.json.JSONObject

/**
 * The user's order topic (TopicSubscriber.subscribeOrder): order_paid carries the paid trade's id.
 */
open class OrderPaidListener : MqttMessageListener<Any>() {

    override fun onEvent(event: String, data: Any?) {
        if (event != "order_paid") return
        val id = (data as? JSONObject)?.optString("tradeNo")?.takeIf { it.isNotEmpty() } ?: return
        onOrderPaid(id)
    }

    open fun onOrderPaid(id: String) {}
}
