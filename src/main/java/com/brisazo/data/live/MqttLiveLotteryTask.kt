/*
 * Read-only lottery task state for a room; every field is nullable and defaults to null.
 */
package com.brisazo.data.live

class MqttLiveLotteryTask (val activityId: Int? = null,
                     val taskFinished: Boolean? = null,
                     val roomId: Int? = null,
                           val taskType: HbTaskType? = null)
