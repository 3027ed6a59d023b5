/*
 * Turns the outcome of each asynchronous MQTT call into an effect on its MqttConnection. Connect
 * and disconnect results become status updates, while subscribe and publish results are only
 * logged. One listener instance is made per call and carries the ActionType it was built for, so
 * the single onSuccess/onFailure pair branches on that value.
 */
package com.belromex.mqttprovider.connection

import com.belromex.logutil.LogUtil
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * Holds the connection it reports to. updateStatus there ignores a status equal to the current
 * one, so repeated results cause no extra notifications.
 */
internal class ActionListener internal constructor(
    private val connection: MqttConnection,
    private val action: ActionType
) : IMqttActionListener {

    internal enum class ActionType {
        CONNECT,
        DISCONNECT,
        SUBSCRIBE,
        PUBLISH
    }

    override fun onSuccess(asyncActionToken: IMqttToken) {
        LogUtil.info("MqttConnection", "onSuccess back IMqttToken")
        when (action) {
                ActionType.CONNECT -> onConnected()
                ActionType.DISCONNECT -> onDisconnected()
                ActionType.SUBSCRIBE -> onSubscribeSuccess(asyncActionToken)
                ActionType.PUBLISH -> onPublishSuccess(asyncActionToken)
            }
    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        exception.printStackTrace()
        when (action) {
                ActionType.CONNECT -> onConnectFailure(exception)
                ActionType.DISCONNECT -> onDisconnectFailure(exception)
                ActionType.SUBSCRIBE -> onSubscribeFailure(exception)
                ActionType.PUBLISH -> onPublishFailure(exception)
            }
    }

    private fun onConnected() = connection.updateStatus(ConnectionStatus.CONNECTED)

    /**
     * A failed connect reports DISCONNECTED, as do both outcomes of a disconnect, so after any of
     * them listeners see the connection as down.
     */
    private fun onConnectFailure(exception: Throwable) = connection.updateStatus(ConnectionStatus.DISCONNECTED)

    private fun onDisconnected() = connection.updateStatus(ConnectionStatus.DISCONNECTED)

    private fun onDisconnectFailure(exception: Throwable) = connection.updateStatus(ConnectionStatus.DISCONNECTED)

    private fun onPublishFailure(exception: Throwable) = LogUtil.info("MqttConnection", "publish error: ${exception.message}")

    /**
     * Topics come from the token and may be null, in which case the log shows an empty list. Each
     * name is followed by a space, so topics a and b are logged as "a b ".
     */
    private fun onPublishSuccess(asyncActionToken: IMqttToken) {
        val strings = asyncActionToken.topics
        val buffers = StringBuffer()
        strings?.forEach {
            buffers.append(it)
            buffers.append(" ")
        }
        LogUtil.info("MqttConnection", "publish success: topic is $buffers")
    }

    private fun onSubscribeFailure(exception: Throwable) = LogUtil.info("MqttConnection", "subscribe error: ${exception.message}")

    private fun onSubscribeSuccess(asyncActionToken: IMqttToken) {
        val topicArgs = asyncActionToken.topics
        val buffers = StringBuffer()
        topicArgs?.forEach {
            buffers.append(it)
            buffers.append(" ")
        }
        LogUtil.info("MqttConnection", "subscribe success: topic is:$buffers")
    }
}
