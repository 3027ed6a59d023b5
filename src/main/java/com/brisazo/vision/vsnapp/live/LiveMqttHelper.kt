/*
 * Configures the live connection manager with an environment-based client id, then initializes it
 * with the push app key, MQTT client id and broker URL from app config.
 */
package com.brisazo.vision.vsnapp.live

import android.content.Context
import com.brisazo.vision.vsnapp.env.AppConfig2
import com.brisazo.vision.vsnapp.env.EnvManager
import com.brisazo.vision.vsnapp.support.mqtt2.EnvTopicMatcher
import com.belromex.mqttprovider.LiveConnectionManager

object LiveMqttHelper {
    fun initMqtt(context: Context) {
        LiveConnectionManager.instance.setClientId(EnvManager.getEnv())
        val mqttParams = EnvTopicMatcher(0, AppConfig2.pushAppKey, AppConfig2.mqttClientId)
        LiveConnectionManager.instance.init(context, AppConfig2.mqttBrokerUrl, mqttParams)
    }
}
