/*
 * Holds an optional status flag and an optional list of video ids.
 */
package com.brisazo.data.video

data class MonitorPlay(
    val status: Boolean? = null,
    val videoIds: List<Long>? = null
)
