/*
 * Fans club member record with all fields nullable; its computed getters return non-null values,
 * substituting zero or false, except currLevel, which defaults to 1.
 */
package com.brisazo.data

class FansClubUser(
        val isJoined: Boolean? = null,
        val authorUid: String? = null,
        val userId: String? = null,
        val avatar: String? = null,
        val nickname: String? = null,
        val fansPoint: Int? = null,
        val fansClubName: String? = null,
        val fansClubLevel: Int? = null,
        val fullLevel: Boolean? = null,
        val nextLevelPoint: Int? = null,
        val rank: Int? = null,
        val todayPoint: Int? = null,
        val dailyPointLimit: Int? = null,
        val vipType: Int? = null,
        val pendantImage: String? = null
) {

    /**
     * Defaults to 1, whereas FansClubDetail.fansLevel reports 0 for a missing level.
     */
    val currLevel: Int
        get() = fansClubLevel ?: 1

    val isFullLevel: Boolean
        get() = fullLevel ?: false

    val dailyPointLimitValue: Int
        get() = dailyPointLimit ?: 0

    val fansPointValue: Int
        get() = fansPoint ?: 0

    val nextLevelPointValue: Int
        get() = nextLevelPoint ?: 0

    val todayPointValue: Int
        get() = todayPoint ?: 0

    /**
     * FansClubDetail.isJoinFansClub reads this, treating a missing flag as not joined.
     */
    val isJoinedValue: Boolean
        get() = isJoined ?: false
}
