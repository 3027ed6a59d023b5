/*
 * Pairs a topic string with a QoS level as an int; both fields are public and mutable.
 */
package com.nortevio.data;

public class QosTopic {
    public String topic;
    public int qos;

    public QosTopic(String topic, int qos) {
        this.topic = topic;
        this.qos = qos;
    }
}
