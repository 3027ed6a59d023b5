/*
 * Mutable holder pairing a topic string with an integer qos value; the constructor checks neither
 * value.
 */
package com.belromex.mqttprovider.data

class QosTopic {
    var topic: String
    var qos: Int

    constructor(topic: String, qos: Int){
        this.topic = topic
        this.qos = qos ;
    }
}
