package com.belromex.mqttprovider.connection

import android.text.TextUtils
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@NBSInstrumented
abstract class MessageHandler<T> {

    /**
     * Callback method to actually handle the given topic/message
     *
     * @param topic    The topic the message was sent to
     * @param message The message
     */
    abstract fun handle(topic: String?, message: T)

    /**
     * Reads T from the direct generic superclass, so handlers must be concrete subclasses like
     * object : MessageHandler<Foo>(); a raw or indirect subclass makes the cast fail.
     */
    protected open fun resolveMessageType(): Type {
        val superclass = javaClass.genericSuperclass
        return (superclass as ParameterizedType).actualTypeArguments[0]
    }

    /**
     * Parses the message payload into the handler's type argument (as a
     * JSONObject, or with Gson for any other type) and passes it to [handle].
     */
    internal fun dispatch(topic: String?, message: MqttMessage) {
        // Null topics and empty payloads are dropped without calling handle.
        if (topic != null) {
            val payload: String = message.toString()
            if (!TextUtils.isEmpty(payload)) {
                val type: Type = resolveMessageType()
                // JSONObject payloads bypass Gson; parse errors are printed and the message is
                // dropped.
                if (type === JSONObject::class.java){
                    try {
                        handle(topic, JSONObject(payload) as T)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // Gson parse errors are not caught here and reach the Paho callback thread.
                    handle(topic, NBSGsonInstrumentation.fromJson(Gson(), payload, type))
                }
            }
        }
    }
}
