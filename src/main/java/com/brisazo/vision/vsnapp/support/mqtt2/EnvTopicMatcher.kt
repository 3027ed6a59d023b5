package com.brisazo.vision.vsnapp.support.mqtt2

import com.belromex.mqttprovider.connection.QosProvider

class EnvTopicMatcher(qos: Int, userName: String?, password: String?) : QosProvider(qos, userName, password) {

    override fun qosForTopic(topic: String?): Int {
        return if (topic == null) {
            qos
        } else {
            // roomPath("") gives the room prefix, e.g. "/brisazo/prod/live/room/". Every topic under
            // it gets QoS 1, including megaGiftAnimation and program topics. Other topics keep the
            // configured qos.
            if (topic.startsWith(TopicPaths.roomPath(""))) {
                1
            } else {
                qos
            }
        }
    }
}
