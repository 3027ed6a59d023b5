/*
 * Wraps one FansClub; as a data class, instances compare equal by that value.
 */
package com.brisazo.vision.vsnapp.eventbus

import com.brisazo.data.live.FansClub

data class ClickJoinFansClubEvent(
    val fansClub: FansClub,
)
