/*
 * Holds the fields of a completed score task, all optional strings defaulting to null.
 */
package com.brisazo.vision.vsnapp.support.mqtt.data

class ScoreTaskCompleted
constructor(
        val taskId: String? = null,
        val userId: String? = null,
        val point: String? = null,
        val taskType: String? = null,
        val msg: String? = null
)
