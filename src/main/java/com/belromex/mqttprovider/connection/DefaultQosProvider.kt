package com.belromex.mqttprovider.connection

/**
 * QosProvider = Quality of service provider
 */
class DefaultQosProvider : QosProvider() {
    /**
     * Same QoS for every topic: the qos field, 0 unless changed.
     */
    override fun qosForTopic(topic: String?): Int = qos

}
