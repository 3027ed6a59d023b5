/*
 * Fans club with current user; level falls back to 0 and joined to false when data is missing.
 */
package com.brisazo.data

import com.brisazo.data.live.FansClub

class FansClubDetail(
        val fansClub: FansClub? = null,
        val currUser: FansClubUser? = null
) {

    val fansLevel: Int
        get() = currUser?.fansClubLevel ?: 0

    val isJoinFansClub: Boolean
        get() = currUser?.isJoinedValue ?: false
}
