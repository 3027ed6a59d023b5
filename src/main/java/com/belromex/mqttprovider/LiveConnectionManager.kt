/*
 * Manages an MQTT connection and fans incoming JSON messages out to registered listeners. init
 * must come first: it builds the MqttConnection and attaches messageCallback, and until then
 * subscribe, unsubscribe, setConnectionListener and startConnection do nothing. Connect and
 * disconnect run in call order on singleExecutor. Each received message is checked on
 * messageExecutor's single thread and passed to every listener in the set, and each listener
 * applies its own filters.
 */
package com.belromex.mqttprovider

import android.content.Context
import com.belromex.logutil.LogUtil
import com.belromex.mqttprovider.connection.MessageHandler
import com.belromex.mqttprovider.connection.MqttConnection
import com.belromex.mqttprovider.connection.QosProvider
import com.belromex.mqttprovider.connection.StatusListener
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class LiveConnectionManager {

    private var context: Context? = null
    private var client: MqttConnection? = null
    private var clientId: String? = null
    /**
     * Read in notifyListeners on the message thread while other threads add and remove listeners.
     * The copy-on-write set allows that, and adding the same listener twice keeps a single entry.
     */
    private val listeners = CopyOnWriteArraySet<LiveMessageListener<*>>()
    /**
     * Created on the first message and created again if it has been shut down.
     */
    private var messageExecutor: ExecutorService? = null
    /**
     * Runs connect() and disconnect() off the caller's thread; calls queue in order on one thread.
     */
    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    fun startConnection() {
        singleExecutor.execute {
            // Reads client when the task runs, not when it is queued, so an init in between makes
            // it connect the new client.
            client?.connect()
        }
    }

    fun stopConnection() {
        // Runs on singleExecutor, after any connect already queued there, on the client of this
        // call: an init made meanwhile does not divert it to the new client.
        val current = client
        singleExecutor.execute {
            current?.disconnect()
        }
    }

    fun getClientId(): String? {
        return clientId
    }

    fun setClientId(clientId: String?) {
        this.clientId = clientId
    }

    companion object {
        /**
         * Created on first access of instance, and the same object is returned after that.
         */
        private val INSTANCE by lazy { LiveConnectionManager() }

        val instance: LiveConnectionManager
            get() = INSTANCE
    }


    /**
     * Each call builds a new client. The earlier client is not disconnected here, and status
     * listeners added to it stay on it.
     */
    fun init(context: Context, url: String, options: QosProvider) {
        this.context = context
        createClient(url, options)
    }

    private fun createClient(url: String, qosProvider: QosProvider) {
        client = MqttConnection(this.context!!, url, qosProvider)
        attachCallback()
    }

    /**
     * Without a client this returns before registering the listener. A null listener still
     * subscribes the topics. A registered listener sees messages from every topic and relies on
     * its own filters.
     */
    fun subscribe(
        listener: LiveMessageListener<*>?,
        vararg topic: String,
    ) {
        if (client == null) {
            return
        }
        addListener(listener)
        client?.subscribe(*topic)
    }

    fun unsubscribe(
        listener: LiveMessageListener<*>?,
        vararg topic: String,
    ) {
        if (client == null) {
            return
        }
        // Removes the listener entirely, even if it was also registered for topics not listed in
        // this call.
        removeListener(listener)
        client?.unsubscribe(*topic)
    }

    private fun attachCallback() {
        client?.addMessageListener(messageCallback)
    }

    fun setConnectionListener(listener: StatusListener) {
        // Attaches only to the current client, so it must be called again after each init.
        client?.addStatusListener(listener)
    }

    private fun notifyListeners(topic: String, message: JSONObject?) {
        // Null messages are dropped before any listener sees them.
        if (message == null) {
            return
        }
        for (listener in listeners) {
            listener?.onMessage(topic, message)
        }
    }

    fun addListener(listener: LiveMessageListener<*>?) {
        listener?.let { listeners.add(listener) }
    }

    fun removeListener(listener: LiveMessageListener<*>?) {
        listener?.let { listeners.remove(listener) }
    }

    /**
     * Declared after the methods that use it, but those only run after construction, when it is
     * already set.
     */
    private val messageCallback: MessageHandler<JSONObject> = object : MessageHandler<JSONObject>() {
        override fun handle(topic: String?, message: JSONObject) {
            if (topic == null) {
                return
            }
            if (messageExecutor == null || messageExecutor!!.isShutdown) {
                messageExecutor = Executors.newSingleThreadExecutor()
            }
            messageExecutor!!.execute {
                try {
                    // getString and getJSONObject throw if "event" is missing or "data" is not an
                    // object, for example {"event":"x","data":"s"}. Such messages are printed and
                    // never reach listeners.
                    val event = message.getString("event")
                    val data = message.getJSONObject("data")
                    LogUtil.log("MqttConnection", "----receive message, topic: $topic, event: $event, data: $data")
                    // Passes the whole message, not only its data, and does so on this executor
                    // thread.
                    notifyListeners(topic, message)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
