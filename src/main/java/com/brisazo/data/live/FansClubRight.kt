/*
 * Wraps optional fan-club fields and exposes non-null values: each missing level reads as 1, and a
 * missing join flag reads as false.
 */
package com.brisazo.data.live

class FansClubRight(
    val userHasJoined: Boolean? = null,
    private val nextRightLevel: Int? = null,
    private val userLevel: Int? = null,
    var hasMoreData: Boolean = true,
) {
    val currentLevel: Int
        get() {
            return userLevel ?: 1
        }

    val nextFansClubLevel: Int
        get() = nextRightLevel ?: 1

    val isJoinedClub: Boolean
        get() {
            return userHasJoined ?: false
        }
}
