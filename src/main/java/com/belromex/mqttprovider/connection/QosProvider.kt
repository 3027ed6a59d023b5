package com.belromex.mqttprovider.connection

/**
 * The method <code>qosForTopic</code> of this class is for providing QOS setting for different topics
 *
 */
abstract class QosProvider(
    var qos: Int = 0,
    val userName: String? = null,
    val password: String? = null) {
    /**
     * Returns the QoS to request for the topic; called once per topic on each subscribe.
     */
    abstract fun qosForTopic(topic: String?): Int
}
