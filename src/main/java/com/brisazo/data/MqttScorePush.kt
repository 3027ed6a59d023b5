package com.brisazo.data

/**
 * A score push payload with three required ints and an optional user id and task type.
 */
class MqttScorePush(

        val userId: String? = null,

        val point: Int,

        val frequency: Int,

        val sharePoint: Int,

        val taskType: String? = null
)
