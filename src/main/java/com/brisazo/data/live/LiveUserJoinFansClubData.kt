package com.brisazo.data.live

/**
 * 直播间里某个用户加入粉丝团后的通知消息data
 */
class LiveUserJoinFansClubData(
    var id: Int? = 0,
    var userId: String? = "",
    var nickname: String? = "",
    var avatar: String? = "",
    var fansLevel: Int? = 0,
    var fansClub: FansClub? = null,
    /** 是否是房管 */
    var isRoomManager: Boolean? = false,
    /** 是否是粉丝 */
    var isFans: Boolean? = false,
    /** 是否是自己点击加入 */
    var isSelfJoin: Boolean? = false
) {

}
