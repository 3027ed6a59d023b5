/*
 * Remembers the topics and listener of one subscription so it can be undone later. unsubscribe
 * passes both to the connection manager and then clears them, so a second call, or a call before
 * setTopics, does nothing.
 */
package com.brisazo.vision.vsnapp.support.mqtt2

import com.belromex.mqttprovider.LiveConnectionManager
import com.belromex.mqttprovider.LiveMessageListener

class TopicSubscription {
    private var topics: Array<out String>? = null
    private var listener: LiveMessageListener<*>? = null

    fun setTopics(vararg topicParam: String) {
        topics = topicParam
    }

    fun setListener(listener: LiveMessageListener<*>?) {
        this.listener = listener
    }

    fun unsubscribe() {
        topics?.let {
            LiveConnectionManager.instance.unsubscribe(listener, *it)
            listener = null
            topics = null
        }
    }
}
