/*
 * Wraps one JoinConfig; as a data class, two events are equal when their configs are equal.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.JoinConfig

data class ClickJoinFansClubConfigEvent(
    val joinConfig: JoinConfig
)
