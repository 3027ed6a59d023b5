/*
 * Live-room fields with every property defaulted, so it can be built from partial data: roomId
 * defaults to 0, and all other fields default to null.
 */
package com.brisazo.data.live

data class H5LiveInfo(
    val giftId: Int? = null,
    val rewardPermission: Int? = null,
    val authorId: String? = null,
    val roomId: Int = 0,
    val fansClubJoined: Boolean? = null,
    val fansClubOnOff: Boolean? = null,
    val roomTitle: String? = null,
    val liveType: String? = null,
    val liveStatus: String? = null,
    val paidLiveId: Int? = null,
    val paidLiveTitle: String? = null
    )
