/*
 * Wraps one asynchronous Paho client for a broker URL, creating it on demand and dropping it on
 * disconnect. Connection outcomes arrive through ActionListener and the Paho callback, and both
 * are funnelled into updateStatus. On CONNECTED, updateStatus resubscribes every topic that still
 * has a positive reference count before notifying status listeners. Subscriptions are counted per
 * topic even while offline, so subscribe may be called before connect. Incoming messages are
 * fanned out to every registered MessageHandler.
 */
package com.belromex.mqttprovider.connection

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.belromex.logutil.LogUtil
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClientPersistence
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

class MqttConnection(context: Context, mqttUrl: String, provider: QosProvider?) {

    private var client: MqttAsyncClient? = null
    private val serverUrl: String
    private val clientId: String
    /**
     * Copy-on-write sets let listeners be added while a status change or message is being
     * delivered. Nulls are accepted here and skipped on dispatch.
     */
    private val messageListeners: MutableSet<MessageHandler<*>?> = CopyOnWriteArraySet()
    private val statusListeners: MutableSet<StatusListener> = CopyOnWriteArraySet()
    private var status = ConnectionStatus.NONE
    /**
     * Supplies credentials and per-topic QoS. The default returns its qos field, 0 unless changed,
     * for every topic and has no credentials.
     */
    private var authProvider: QosProvider = DefaultQosProvider()
    /**
     * Reference count per topic. Each subscribe call adds one, and unsubscribe removes one,
     * sending a broker unsubscribe only when the count reaches zero.
     */
    private val subscriptionCounts: MutableMap<String, Int> = HashMap()
    private val dataStore: MqttClientPersistence by lazy { MemoryPersistence() }

    init {
        serverUrl = mqttUrl
        clientId=UUID.randomUUID().toString()
        provider?.let { authProvider = it }
    }

    private val callback: MqttCallbackExtended = object : MqttCallbackExtended {
        // Also fires after an automatic reconnect, so the CONNECTED update there triggers
        // resubscription.
        override fun connectComplete(reconnect: Boolean, serverURI: String) {
            Log.i("MqttConnection", "===connectComplete")
            updateStatus(ConnectionStatus.CONNECTED)
        }

        override fun connectionLost(cause: Throwable) {
            Log.i("MqttConnection", "===connectionLost")
            updateStatus(ConnectionStatus.DISCONNECTED)
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            notifyMessageListeners(topic, message)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken) {
            Log.i("MqttConnection", "===deliveryComplete")
        }
    }

    private fun countSubscriptions(vararg topic: String?) {
        for (t in topic) {
            t?.let {
                val count = subscriptionCounts[it]

                if (count == null) {
                    subscriptionCounts[it] = 1
                } else {
                    subscriptionCounts[it] = count + 1
                }
            }
        }
    }

    //region connection for mqtt
    private fun ensureClient() {
        if (client == null) {
            try {
                LogUtil.debug("MqttConnection", "===checkClient")
                client = MqttAsyncClient(serverUrl, clientId, dataStore)
            } catch (e: MqttException) {
                LogUtil.error("MqttConnection", e.message, e)
            }
        }
    }

    /**
     * Builds one QoS value per topic, in topic order, for the first count entries; count must not
     * exceed topic.size.
     */
    private fun toQosArray(count: Int, topic: Array<out String>): IntArray {
        val qos = IntArray(count)
        for (i in 0 until count) {
            qos[i] = authProvider.qosForTopic(topic[i])
        }
        return qos
    }

    private fun notifyMessageListeners(topic: String, message: MqttMessage?) {
        message?.let {
            messageListeners.forEach { messageHandler ->
                messageHandler?.dispatch(topic, it)
            }
        }
    }

    private fun resubscribeCachedTopics() {
        synchronized(this) {
            try {
                // Nothing is sent when no topics are cached or the client is not connected. The
                // keys are exactly the topics whose count is still above zero.
                if (subscriptionCounts.isEmpty()) {
                    return
                }
                val strings: Array<String> = subscriptionCounts.keys.toTypedArray()
                if (!isConnected) {
                    return
                }
                Log.i("MqttConnection", "=====subscribe cache topic: $strings")
                client!!.subscribe(strings, toQosArray(strings.size, strings), null,
                        ActionListener(this, ActionListener.ActionType.SUBSCRIBE))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region listener
    fun addStatusListener(listener: StatusListener) {
        // A listener added after the first update immediately receives the current status. While
        // the status is NONE, it waits for the next change.
        statusListeners.add(listener)
        if (status != ConnectionStatus.NONE) {
            listener.onStatusChanged(status)
        }
    }

    fun addMessageListener(l: MessageHandler<*>?) {
        messageListeners.add(l)
    }
    //endregion

    fun updateStatus(status: ConnectionStatus) {
        if (status != this.status) {
            Log.i("MqttConnection", "=====connection status: $status")
            this.status = status
            // Status is stored before resubscribing, and resubscription runs before listeners hear
            // of CONNECTED.
            if (status == ConnectionStatus.CONNECTED) {
                resubscribeCachedTopics()
            }
            statusListeners.forEach { l -> l.onStatusChanged(status) }
        }
    }

    fun connect() {
        synchronized(this) {
            Log.i("MqttConnection", "ClientId=$clientId")
            ensureClient()
            // Calling connect on an already connected client does nothing. Otherwise the status
            // moves to CONNECTING before the request is sent.
            if (!client!!.isConnected) {
                val options = MqttConnectOptions()
                options.isAutomaticReconnect = true
                // Automatic reconnect plus a non-clean session let the broker keep session state
                // for this client id across reconnects.
                options.isCleanSession = false
                // Credentials are sent only when both the user name and the password are
                // non-empty.
                if (!TextUtils.isEmpty(authProvider.userName) && !TextUtils.isEmpty(authProvider.password)) {
                    options.userName = authProvider.userName
                    options.password = authProvider.password?.toCharArray()
                }
                try {
                    updateStatus(ConnectionStatus.CONNECTING)
                    // Failures of the connect request come back through ActionListener, which sets
                    // DISCONNECTED. Exceptions thrown synchronously are only printed and leave the
                    // status at CONNECTING.
                    client!!.connect(options, null, ActionListener(this, ActionListener.ActionType.CONNECT))
                    client!!.setCallback(callback)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun disconnect() {
        synchronized(this) {
            try {
                // Without a client there is nothing to close, and the status is left as it is.
                val c = client ?: return
                updateStatus(ConnectionStatus.DISCONNECTING)
                c.disconnect()
                // Closing while the disconnect is under way closes the client once it has ended.
                c.close()
                // Dropping the reference makes the next connect build a new client with the same
                // id and the same in-memory store.
                client = null
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }
    }

    val isConnected: Boolean
        get() = if (client != null && client!!.isConnected) true else false

    fun subscribe(vararg topic: String) {
        synchronized(this) {
            try {
                // Counting comes first, so topics requested while offline are cached and later
                // subscribed by resubscribeCachedTopics once CONNECTED is reported.
                countSubscriptions(*topic)
                if (!isConnected) {
                    LogUtil.debug("MqttConnection", "===subscribe topic: $topic, isConnected: false")
                    return
                }
                Log.d("MqttConnection", "=====subscribe topic: $topic")
                client!!.subscribe(topic, toQosArray(topic.size, topic), null,
                        ActionListener(this, ActionListener.ActionType.SUBSCRIBE))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    @Synchronized
    fun unsubscribe(vararg topic: String?) {
        try {
            val topics: MutableList<String?> = ArrayList()
            for (t in topic) {
                t?.let {
                    // Example: after subscribe("a") twice the count is 2. One unsubscribe leaves 1
                    // and sends nothing; a second removes the entry and adds "a" to the broker
                    // request. A topic with no count is also removed and sent.
                    var count = subscriptionCounts[it]
                    if (count != null) {
                        count -= 1
                    }

                    if (count != null && count > 0) {
                        subscriptionCounts[it] = count
                        Log.i("MqttConnection", "=====not unSubscribe topic, count = $count")
                    } else {
                        Log.i("MqttConnection", "=====unSubscribe topic : $t")
                        subscriptionCounts.remove(it)
                        topics.add(it)
                    }
                }
            }
            // Counts are updated even without a client, so a later reconnect no longer
            // resubscribes the released topics.
            if (client == null || topics.isEmpty()) {
                return
            }
            client?.unsubscribe(topics.toTypedArray())
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
